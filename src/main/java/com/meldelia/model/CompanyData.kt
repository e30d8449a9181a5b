package com.meldelia.model

/**
 * Nested companyData of the company design. The presenter parses the raw JSON instead, so
 * every field here is nullable and unread.
 */
data class CompanyData(
    val sales_rep_app_enabled: String?,
    val email: String?,
    val address: String?,
    val phone: String?
)
