/*
 * Pairs a string id and type with the NoteAttributes they describe.
 */
package com.meldelia.model

data class NoteElement(
    val id: String,
    val type: String,
    val attributes: NoteAttributes
)
