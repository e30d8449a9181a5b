package com.meldelia.model

/**
 * Texts for the account-deletion screen. No field is read yet, so both may be null.
 */
data class AdvocateDeletionDetailsResult(
    val title: String?,
    val description: String?
)
