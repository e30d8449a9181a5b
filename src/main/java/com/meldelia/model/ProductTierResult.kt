package com.meldelia.model

/**
 * One product of the referral product list. No field is read, so both are nullable.
 */
data class ProductTierResult(
    val product_id: String?,
    val product_name: String?
)
