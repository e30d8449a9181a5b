/*
 * Carries two integer counters, one for follow-ups and one for unread items, as an immutable
 * value.
 */
package com.meldelia.model

data class DashboardSalesRepNotification(
    val follow_ups_counter: Int,
    val unread_counter: Int
)
