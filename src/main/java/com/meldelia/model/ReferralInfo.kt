package com.meldelia.model

/**
 * Referral info block of the bonus response. No field is read, so both are nullable.
 */
data class ReferralInfo(
    val title: String?,
    val message: String?
)
