/*
 * Holds one note's fields: ids, type, text, author, string timestamps, and deleted and actionable
 * flags.
 */
package com.meldelia.model

data class NoteAttributes(
    val note_id: Int,
    val lead_id: Int,
    val note_type: String,
    val note_desc: String,
    val added_on: String,
    val update_on: String,
    val is_deleted: Boolean,
    val updated_by: Int,
    val author: String,
    val actionable: Boolean
)
