/*
 * Sorts referral details into five required status lists plus an unconsented list that may be
 * null; both totals are strings.
 */
package com.meldelia.model

data class LeadHistoryResult(
    val closed: List<ReferralDetails>,
    val sold: List<ReferralDetails>,
    val soldTotal: String,
    val unverified: List<ReferralDetails>,
    val verified: List<ReferralDetails>,
    val working: List<ReferralDetails>,
    val unconsented: List<ReferralDetails>?,
    val verifiedTotal: String
)
