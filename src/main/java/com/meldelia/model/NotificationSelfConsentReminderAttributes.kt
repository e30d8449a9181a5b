/*
 * Holds one reminder's contact details, lead and advocate ids, contact time and reminder text;
 * every field is non-null.
 */
package com.meldelia.model

data class NotificationSelfConsentReminderAttributes(
    val lead_id: Int,
    val advocate_id: Int,
    val email: String,
    val firstname: String,
    val lastname: String,
    val phone: String,
    val time_to_contact: String,
    val added_on: String,
    val self_consent_reminder: String
)
