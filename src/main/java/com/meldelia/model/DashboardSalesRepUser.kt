/*
 * Carries one sales rep user's ids, email, first and last names, referral code and advocate invite
 * URL.
 */
package com.meldelia.model

data class DashboardSalesRepUser(
    val user_id: Int,
    val company_id: Int,
    val email: String,
    val firstname: String,
    val lastname: String,
    val refer_your_code: String,
    val advocate_invite_url: String
)
