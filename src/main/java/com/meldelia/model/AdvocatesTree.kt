package com.meldelia.model

/**
 * An advocate of the sales rep's tree with its leads; ids come as numbers (17.0).
 */
data class AdvocatesTree(
    val user_id: Double,
    val firstname: String,
    val lastname: String,
    val project_stages_count: Int,
    val leads: List<AdvocatesTreeLead>
)

/** referral_status is one of AppConstants.getGraphicDataStatus(1..5). */
data class AdvocatesTreeLead(
    val lead_id: Double?,
    val firstname: String,
    val lastname: String,
    val adv_full_name: String?,
    val referral_status: String?
)
