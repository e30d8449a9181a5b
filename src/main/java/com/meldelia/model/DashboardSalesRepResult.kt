/*
 * Groups the user, company, notification and graphic models into one immutable value, with sharing
 * permissions, counts and a first SMS text.
 */
package com.meldelia.model

data class DashboardSalesRepResult(
    val user: DashboardSalesRepUser,
    val company: DashboardSalesRepCompany,
    val sharing_permissions: List<SharingPermissionOrdered>,
    val referral_count: Int,
    val referral_counts: List<String>,
    val advocate_count: Int,
    val notifications: DashboardSalesRepNotification,
    val first_sms_text: String,
    val graphic_data: List<DashboardSalesRepGraphics>
)
