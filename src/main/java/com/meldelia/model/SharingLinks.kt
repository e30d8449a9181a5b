/*
 * Holds six link strings that cannot be null, plus a qr_code_link that may be null.
 */
package com.meldelia.model

data class SharingLinks(
    val email_link: String,
    val facebook_link: String,
    val nextdoor_link: String,
    val sms_link: String,
    val twitter_link: String,
    val whatsapp_link: String,
    val qr_code_link: String?
)
