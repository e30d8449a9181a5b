/*
 * Pairs a status id and label with a color string and the referral count for that status.
 */
package com.meldelia.model

data class DashboardSalesRepGraphics(
    val status_id: Int,
    val status_label: String,
    val status_graphic_color: String,
    val referral_count: Int
)
