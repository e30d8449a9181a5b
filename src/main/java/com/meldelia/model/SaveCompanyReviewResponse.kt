/*
 * Groups a message, a SaveCompanyReviewResult and a success value typed as String.
 */
package com.meldelia.model

data class SaveCompanyReviewResponse(
    val message: String,
    val result: SaveCompanyReviewResult,
    val success: String
)
