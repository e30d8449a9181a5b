/*
 * Holds one sharing permission for a company, with key, title, integer enabled value, order and
 * timestamp strings.
 */
package com.meldelia.model

data class DashboardSalesRepSharingPermission(
    val id: Int,
    val company_id: Int,
    val key: String,
    val title: String,
    val enabled: Int,
    val order: Int,
    val created_at: String,
    val updated_at: String
)
