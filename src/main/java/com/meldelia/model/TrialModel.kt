/*
 * Data class of read-only fields: three message strings, a visibility flag and a nullable admin
 * string.
 */
package com.meldelia.model

data class TrialModel(
    val banner_message: String,
    val modal_message: String,
    val contact_message: String,
    val banner_visibility: Boolean,
    val company_admin: String?
)
