/*
 * Describes one product referral tier; modified_on is typed Any, so it takes any non-null value.
 */
package com.meldelia.model

data class ProductReferralTier(
    val added_by: Int,
    val added_on: String,
    val company_id: Int,
    val converted_customer_amount: Int,
    val id: Int,
    val is_active: Int,
    val modified_on: Any,
    val product_id: Int,
    val referral_tier: Int
)
