/*
 * Holds one string per sharing channel; only qr_code may be null, every other field is required.
 */
package com.meldelia.model

data class SharingPermission(
    val advocate_share: String,
    val email: String,
    val facebook: String,
    val nextdoor: String,
    val referral_share: String,
    val sms: String,
    val twitter: String,
    val whatsapp: String,
    val copy_to_clipboard: String,
    val qr_code: String?
)
