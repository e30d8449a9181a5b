package com.meldelia.model

/**
 * Shared design of the reseller picker. No field is read, so both are nullable.
 */
data class ReSellerDesign(
    val app_logo: String?,
    val app_background_color: String?
)
