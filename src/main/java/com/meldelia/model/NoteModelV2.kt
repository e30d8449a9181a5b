/*
 * Carries only a list of NoteElement, each nesting its own NoteAttributes.
 */
package com.meldelia.model

data class NoteModelV2(
    val notes: List<NoteElement>
)
