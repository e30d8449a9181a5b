package com.meldelia.model

/**
 * Both lists are non-null; callers call isEmpty() on them directly.
 */
data class ContactResult(
    val contact_emails: List<String>,
    val contact_phone: List<String>
)
