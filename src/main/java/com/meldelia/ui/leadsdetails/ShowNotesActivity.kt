/*
 * Shows the notes of either a lead or an advocate, chosen by the "isAdvocate" intent extra, and
 * reads them from the matching WebKeys list into a ShowNotesAdapter. Tapping a row, the header add
 * icon or a row's action popup opens a NoteDialog in a particular mode, passing this activity as
 * listener. The listener callbacks forward text and note ids to NotesViewModel together with
 * isAdvocate. The ViewModel answers with response strings. A success message triggers a refresh
 * request, and a later "Notes did refresh" response makes loadNotes read the WebKeys list again
 * and rebuild the screen.
 */
package com.meldelia.ui.leadsdetails

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.databinding.FragmentNotesModalBinding
import com.meldelia.databinding.FragmentNotesModalDeleteBinding
import com.meldelia.databinding.FragmentNotesModalEditBinding
import com.meldelia.databinding.FragmentNotesModalViewBinding
import com.meldelia.interfaces.NoteDialogListener
import com.meldelia.model.NoteElement
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.viewmodel.NotesViewModel
import com.meldelia.web.WebKeys

class ShowNotesActivity : BaseActivity(), ShowNotesInterface, NoteDialogListener {

    /**
     * Read once from the "isAdvocate" intent extra. It picks the note list and the title source,
     * and it is passed to every NotesViewModel call.
     */
    private var isAdvocate : Boolean = false
    private lateinit var viewModel : NotesViewModel
    /**
     * Set in applyScreenTheme and reused as the prefix of the view and edit dialog titles, so
     * those titles depend on applyScreenTheme having run during init.
     */
    private var firstName : String = ""

    override fun getLayout(): Int = R.layout.activity_show_notes

    /**
     * isAdvocate must be read first because applyScreenTheme and loadNotes both branch on it. The
     * observer reacts only to the exact strings listed below and ignores any other response text.
     */
    override fun init() {
        isAdvocate = intent.getBooleanExtra("isAdvocate",false)
        applyScreenTheme()
        loadNotes()

        viewModel = ViewModelProvider(this).get(NotesViewModel::class.java)
        viewModel.response.observe(this, { s ->
            when(s) {
                "Note was updated correctly", "Note was deleted", "Note was created correctly" -> {
                    Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
                    refreshList()
                }
                "Notes did refresh" -> {
                    loadNotes()
                }
                else -> {}
            }
        })
    }

    /**
     * Each call installs a new layout manager and adapter instead of updating the existing ones.
     * An empty list hides the RecyclerView and shows the empty-state layout with its message
     * instead.
     */
    private fun loadNotes() {
        val list = if(!isAdvocate)
            WebKeys.leadNotesList
        else
            WebKeys.advocateNotesList

        if (list.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_lead_notes_list).visibility = View.GONE
            AppConstants.setErrorLayoutVisible(findViewById(R.id.il_note_empty_view), "No note added yet")
        } else {
            findViewById<View>(R.id.il_note_empty_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_lead_notes_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_lead_notes_list).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_lead_notes_list).adapter = ShowNotesAdapter(list, this)
        }
    }

    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(findViewById(R.id.il_note_navigation), 1, this, findViewById<ImageView>(R.id.iv_note_background_image))
        findViewById<View>(R.id.il_note_navigation).findViewById<TextView>(R.id.textRight).visibility = View.GONE
        findViewById<View>(R.id.il_note_navigation).findViewById<ImageView>(R.id.commonImg)?.visibility = View.VISIBLE
        findViewById<View>(R.id.il_note_navigation).findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
        // Opens the note dialog with an empty mode string, a fresh binding and this activity as
        // listener.
        findViewById<View>(R.id.il_note_navigation).findViewById<ImageView>(R.id.commonImg)?.setOnClickListener {
            val noteDialogBinding = FragmentNotesModalBinding.inflate(LayoutInflater.from(applicationContext))
            val noteDialog = NoteDialog(noteDialogBinding, "", this)
            noteDialog.show(supportFragmentManager, "Add New Note")

        }
        // Toolbar Title
        firstName = if(isAdvocate)
            WebKeys.selectedAdvocate?.fullName?.split(' ')?.first().toString()
        else
            WebKeys.selectedLead?.firstname.toString()

        // The title is the name followed by the text returned for the "scr_title_notes" key, for
        // example "Ann Notes" when that text is "Notes".
        val titleName =
            DBHelper.getTitleName(
                "scr_title_notes",
                mCompanyCode,
                "Notes" )
        findViewById<View>(R.id.il_note_navigation).findViewById<TextView>(R.id.textTitle).text = "$firstName $titleName"
        // The header icon is tinted with the stored toolbar text colour, or "#FFFFFF" when none is
        // stored. Color.parseColor throws on text it cannot parse.
        findViewById<View>(R.id.il_note_navigation).findViewById<ImageView>(R.id.commonImg)?.setColorFilter(
            Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "#FFFFFF")!!))
    }

    /**
     * The result comes back through the response observer registered in init.
     */
    private fun refreshList() {
        viewModel.refreshNoteList(isAdvocate)
    }

    /**
     * The title shows added_on exactly as received, while onEditNote formats it with the "simple"
     * pattern.
     */
    override fun onViewNote(noteElement: NoteElement) {
        val viewNoteBinding = FragmentNotesModalViewBinding.inflate(LayoutInflater.from(applicationContext))
        viewNoteBinding.tvViewNoteContent.text = noteElement.attributes.note_desc
        val dateTime = noteElement.attributes.added_on
        viewNoteBinding.tvViewNoteTitle.text = "$firstName Note | ${dateTime}"
        viewNoteBinding.tvViewNoteAddedBy.text = noteElement.attributes.author

        val noteDialog = NoteDialog(viewNoteBinding, "View", this)
        noteDialog.show(supportFragmentManager, "Add New Note")
        // Each action closes the view dialog first and opens the next dialog 300 ms later on the
        // main thread, so the two dialogs are never on screen together.
        viewNoteBinding.imgDeleteDialog.setOnClickListener {
            noteDialog.dialog?.dismiss()
            Handler(Looper.getMainLooper()).postDelayed({
                onDeleteNote(noteElement)
            }, 300)
        }
        viewNoteBinding.imgEditDialog.setOnClickListener {
            noteDialog.dialog?.dismiss()
            Handler(Looper.getMainLooper()).postDelayed({
                onEditNote(noteElement)
            }, 300)
        }
        // Non-actionable notes can still be read, but their edit and delete icons are hidden.
        if(!noteElement.attributes.actionable) {
            viewNoteBinding.imgEditDialog.visibility = View.GONE
            viewNoteBinding.imgDeleteDialog.visibility = View.GONE
        }
    }

    override fun onEditNote(noteElement: NoteElement) {
        val editNoteBinding = FragmentNotesModalEditBinding.inflate(LayoutInflater.from(applicationContext))
        editNoteBinding.edNotesUpdate.setText(noteElement.attributes.note_desc)
        val dateTime = AppConstants.getStringFormattedDate(noteElement.attributes.added_on, "simple")
        editNoteBinding.tvUpdateNoteTitle.text = "$firstName Note | ${dateTime}"

        // The note id is converted to an Int for the "Update" dialog, while onEdit and onDelete
        // receive ids as Strings.
        val noteDialog = NoteDialog(editNoteBinding, "Update", this, noteElement.id.toInt())
        noteDialog.show(supportFragmentManager, "Add New Note")
    }

    override fun onDeleteNote(noteElement: NoteElement) {
        val deleteNoteBinding = FragmentNotesModalDeleteBinding.inflate(LayoutInflater.from(applicationContext))
        NoteDialog(deleteNoteBinding,"Delete", this, noteElement.id.toInt())
            .show(supportFragmentManager, "Add New Note")
    }

    /**
     * Listener callbacks from the dialogs. Each one forwards its arguments and isAdvocate to the
     * ViewModel, and the outcome arrives as a response string.
     */
    override fun onAdd(text: String) {
        viewModel.createNote(text, isAdvocate)
    }

    override fun onEdit(text: String, noteId: String) {
        viewModel.updateNote(text, noteId, isAdvocate)
    }

    override fun onDelete(noteId: String) {
        viewModel.deleteNote(noteId, isAdvocate)
    }

}
