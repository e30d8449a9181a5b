/*
 * Holds one lead's contact details, address, product and status ids and date values as an
 * immutable group of properties, with no behaviour beyond what a data class generates.
 */
package com.meldelia.model

/**
 * Every property is nullable, so any may be absent; numeric ids and flags are typed Float, while
 * dates are kept as String. The generated equals, hashCode, toString and copy all use all
 * thirty-four properties.
 */
data class notificationBody(
    val lead_id: Float?,
    val phone: String?,
    val email: String?,
    val firstname: String?,
    val lastname: String?,
    val product_id: Float?,
    val affiliate_id: Float?,
    val status_id: Float?,
    val time_to_contact: String?,
    val average_electricity_bill: Float?,
    val call_back_date: String?,
    val street1: String?,
    val street2: String?,
    val state: String?,
    val city: String?,
    val zip: String?,
    val country: String?,
    val device: String?,
    val share: String?,
    val added_on: String?,
    val modified_on: String?,
    val is_deleted: Float?,
    val opt_status: String?,
    val opt_date: String?,
    val opt_ip_address: String?,
    val signImg: String?,
    val send_email: Float?,
    val unsubscribed_at: String?,
    val utility_image: String?,
    val user_identity: String?,
    val tf_cert_url: String?,
    val tf_ping_url: String?,
    val brand_id: Float?,
    val is_allowed: Float?
)
