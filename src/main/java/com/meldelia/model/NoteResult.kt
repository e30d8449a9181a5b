package com.meldelia.model

/**
 * One note of the legacy notes list. No field is read, so all are nullable.
 */
data class NoteResult(
    val note_id: String?,
    val note_desc: String?,
    val added_on: String?
)
