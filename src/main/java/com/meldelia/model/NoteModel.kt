/*
 * Pairs message and success strings with a list of NoteResult entries.
 */
package com.meldelia.model

data class NoteModel(
    val message: String,
    val result: List<NoteResult>,
    val success: String
)
