/*
 * Carries a saved lead's self-consent message, which may be null.
 */
package com.meldelia.model

data class LeadSaveResponseAttributes(
    val self_consent_message: String?)
