package com.meldelia.model

/**
 * One company offered by a reseller build. No field is read, so all are nullable.
 */
data class ReSellerCompany(
    val company_code: String?,
    val title: String?,
    val app_logo: String?
)
