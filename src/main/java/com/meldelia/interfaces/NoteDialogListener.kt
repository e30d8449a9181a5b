/*
 * Note dialog callbacks: adding passes only the text, while editing and deleting also carry the
 * note's id.
 */
package com.meldelia.interfaces

interface NoteDialogListener {


    fun onAdd(text: String)

    fun onEdit(text: String, noteId: String)

    fun onDelete(noteId: String)

}
