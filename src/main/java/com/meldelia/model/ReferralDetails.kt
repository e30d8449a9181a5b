package com.meldelia.model

/**
 * adv_full_name is the only var, so it can change after construction, which also changes equals
 * and hashCode. country defaults to null.
 */
data class ReferralDetails(
    val added_on: String,
    val affiliate_id: String,
    val average_electricity_bill: String,
    val call_back_date: String,
    val city: String,
    val date: String,
    val device: String,
    val email: String,
    val firstname: String,
    val is_deleted: String,
    val lastname: String,
    val lead_id: String,
    val modified_on: String,
    val opt_date: String,
    val opt_ip_address: String,
    val opt_status: String,
    val phone: String,
    val product_id: String,
    val product_name: String,
    val share: String,
    val signImg: String,
    val state: String,
    val status_id: String,
    val street1: String,
    val street2: String,
    val time_to_contact: String,
    val amt: String,
    val zip: String,
    val utility_image: String,
    var adv_full_name : String = "",
    val advocate_email : String = "",
    val follow_up : Boolean = false,
    val predefined_sms_template: String? = null,
    val country: String? = null
)
