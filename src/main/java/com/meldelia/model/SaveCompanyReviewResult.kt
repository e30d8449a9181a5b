package com.meldelia.model

/**
 * Result of saving a company review. No field is read, so it may be null.
 */
data class SaveCompanyReviewResult(
    val id: String?
)
