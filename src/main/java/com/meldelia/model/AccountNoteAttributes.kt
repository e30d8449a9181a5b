/*
 * Note payload with numeric ids, description text, the added_on string and the names of its
 * author.
 */
package com.meldelia.model

data class AccountNoteAttributes(
    val user_note_id: Int,
    val user_id: Int,
    val note_desc: String,
    val added_on: String,
    val addedBy: AccountNoteAddedBy
)
