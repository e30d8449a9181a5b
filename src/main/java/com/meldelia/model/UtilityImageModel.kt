/*
 * Data class of read-only fields: message and success strings plus a UtilityImageResult.
 */
package com.meldelia.model

data class UtilityImageModel(
    val message: String,
    val result: UtilityImageResult,
    val success: String
)
