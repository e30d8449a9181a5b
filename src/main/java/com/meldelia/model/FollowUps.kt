/*
 * Holds one follow-up lead; pivot must be passed even when null, while the last four fields
 * default to null.
 */
package com.meldelia.model

data class FollowUps(
    val lead_id: Int,
    val firstname: String,
    val lastname: String,
    val email: String,
    val pivot: FollowUpPivot?,
    val phone: String? = null,
    val referral_status: String? = null,
    val added_on: String? = null,
    val adv_full_name: String? = null,
)
