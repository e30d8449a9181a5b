/*
 * Pairs a reminder's id and type string with its attributes record.
 */
package com.meldelia.model

data class NotificationSelfConsentReminder(
    val id: String,
    val type: String,
    val attributes: NotificationSelfConsentReminderAttributes
)
