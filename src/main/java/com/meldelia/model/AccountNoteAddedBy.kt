/*
 * Immutable first and last name of whoever added a note; both are non-null.
 */
package com.meldelia.model

data class AccountNoteAddedBy(
    val firstname: String,
    val lastname: String
)
