/*
 * Groups one result record of read-only properties: two lists of MonRatlinkData alongside
 * referral, bonus, payment, sharing and display-settings objects and many text fields, several of
 * them on/off settings kept as String.
 */
package com.meldelia.model

/**
 * As a data class, equals, hashCode, toString and copy all use every constructor field; each field
 * must be passed non-null except sharing_permission_ordered, which may be null and otherwise is a
 * list any holder can change in place.
 */
data class BonusResult(
    // Monlink_data and Ratlink_data
    val Monlink_data: List<MonRatlinkData>,
    val Ratlink_data: List<MonRatlinkData>,

    // Other fields
    val referalInfo: ReferralInfo,
    val addadvocator: String,
    val becomeadvocate: String,
    val bonus: Bonus,
    val bonusAmount: String,
    val bonusMessage: String,
    val chatenable: String,
    val company_url: String,
    val display_settings_app: DisplaySettingsApp,
    val doc_permission: Int,
    val iosappversion: String,
    val is_enable_mlm: String,
    val mlm: String,
    val monitoring_link: String,
    val notificationenable: String,
    val payment_options: PaymentOptions,
    val rat_rev: String,
    val refer_your_code: String,
    val referenceRefink: String,
    val shareenable: String,
    val sharing_permission: SharingPermission,
    val show_contact_us: String,
    val title: String,
    val unreadCounter: String,
    val url_enable: String,
    val advocate_project_stage: String,
    val aff_share_msg:String,
    val ref_share_msg:String,
    val advocate_invite_url:String,

    val sharing_permission_ordered: MutableList<SharingPermissionOrdered>?

    )
