/*
 * Holds one company's settings, links and share texts as immutable values with no logic of its
 * own; none of its fields accept null.
 */
package com.meldelia.model

/**
 * As a data class it gets value equality, copy and componentN functions from its constructor
 * fields.
 */
data class DashboardSalesRepCompany(
    val company_id: Int,
    val company_code: Int,
    val title: String,
    val mlm: Int,
    val is_enable_mlm: Int,
    val url_enable: Int,
    val company_url: String,
    val iosappversion: String,
    val share_message: String,
    val franchisee_privacy_policy: String,
    val privacy_policy_url: String,
    val is_set_twilio: Int,
    val is_new_app: Int,
    val is_new_tos: Int,
    val aff_share_msg: String,
    val ref_share_msg: String,
    val privacy_policy_type: String,
    val becomeadvocate: String,
    val inapple_review: Int
)
