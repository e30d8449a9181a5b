/*
 * Callbacks a host gets to view, edit or delete a chosen note.
 */
package com.meldelia.ui.leadsdetails

import com.meldelia.model.NoteElement

interface ShowNotesInterface {

    fun onViewNote(noteElement: NoteElement)

    fun onEditNote(noteElement: NoteElement)

    fun onDeleteNote(noteElement: NoteElement)
}
