/*
 * Deletion-details response holding a message, a result object and a success value typed as
 * String.
 */
package com.meldelia.model

data class AdvocateDeletionDetailsResponse(
    val message: String,
    val result: AdvocateDeletionDetailsResult,
    val success: String
)
