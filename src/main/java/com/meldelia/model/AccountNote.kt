/*
 * Wraps the non-null list of note details, one element per account note.
 */
package com.meldelia.model

data class AccountNote(
    val notes: List<AccountNoteDetail>
)
