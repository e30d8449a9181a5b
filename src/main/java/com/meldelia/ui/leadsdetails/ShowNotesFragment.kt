/*
 * Shows the notes of the selected lead or advocate in a list, and lets the user view, add, edit
 * and delete them through NoteDialog. init reads the isAdvocate argument, themes the toolbar,
 * fills the list from the shared WebKeys lists, then watches the view model's response text.
 * Dialog results come back through onAdd, onEdit and onDelete, and each hands the work to the view
 * model along with isAdvocate. A success message shows a toast and asks for a refresh. The refresh
 * reply then reloads the list.
 */
package com.meldelia.ui.leadsdetails

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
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
import kotlinx.android.synthetic.main.activity_show_notes.*

class ShowNotesFragment : BaseFragment(), ShowNotesInterface, NoteDialogListener {

    // False means the notes belong to the selected lead, true the selected advocate; the list, the
    // title and every view model call read it.
    private var isAdvocate = false

    // Set in init; refreshList and the note callbacks use it, so they rely on init having run.
    private lateinit var viewModel: NotesViewModel
    // Shown in the toolbar and dialog titles; empty until applyScreenTheme fills it.
    private var firstName: String = ""

    companion object {
        @JvmStatic
        fun newInstance() = ShowNotesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.activity_show_notes, container, false)

    // isAdvocate must be read first, since theming and loading both pick the lead or advocate side
    // from it.
    override fun init() {

        isAdvocate = arguments?.getBoolean("isAdvocate", false)!!

        applyScreenTheme()

        loadNotes()

        viewModel = ViewModelProvider(this).get(NotesViewModel::class.java)

        // Only these exact strings are handled and any other text is ignored; a create runs toast,
        // refresh request, then reload on the refresh reply.
        viewModel.response.observe(this) {
            when (it) {
                "Notes did refresh" -> {
                    loadNotes()
                }
                "Note was created correctly",
                "Note was updated correctly",
                "Note was deleted" -> {
                    Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                    refreshList()
                }
            }
        }
    }

    // An empty list hides the RecyclerView and shows the empty message; otherwise a new adapter is
    // set on each call, so every reload rebuilds all rows.
    private fun loadNotes() {
        val list = when (!isAdvocate) {
            true -> WebKeys.leadNotesList
            false -> WebKeys.advocateNotesList
        }

        if (list.isEmpty()) {
            rv_lead_notes_list.visibility = View.GONE
            AppConstants.setErrorLayoutVisible(il_note_empty_view, "No note added yet")
        } else {
            il_note_empty_view.visibility = View.GONE
            rv_lead_notes_list.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(mContext)
            rv_lead_notes_list.layoutManager = layoutManager
            rv_lead_notes_list.adapter = ShowNotesAdapter(list, this, isTablet())
        }
    }

    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(
            il_note_navigation,
            1,
            mContext,
            iv_note_background_image
        )

        il_note_navigation.findViewById<TextView>(R.id.textRight).visibility = View.GONE
        il_note_navigation.findViewById<ImageView>(R.id.commonImg)?.visibility = View.VISIBLE
        il_note_navigation.findViewById<ImageView>(R.id.imgBack)?.visibility = View.VISIBLE

        // Goes to the add lead screen when that screen is on the local stack, else to advocate
        // info.
        il_note_navigation.findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            if (WebKeys.localNavStack.contains("activity_add_lead")) {
                findNavController().navigate(R.id.action_global_addLeadFragment)
            } else {
                findNavController().navigate(R.id.action_global_advocateInfoFragment)
            }
        }

        // Opens NoteDialog with the blank modal layout and an empty mode string; a saved note
        // returns through onAdd.
        il_note_navigation.findViewById<ImageView>(R.id.commonImg)?.setOnClickListener {
            val binding =
                FragmentNotesModalBinding.inflate(LayoutInflater.from(requireContext()))
            val dialog = NoteDialog(binding, "", this)
            dialog.show(requireActivity().supportFragmentManager, "Add New Note")
        }

        // An advocate gives only the first word of fullName, so Ann Lee gives Ann; a lead uses
        // firstname as is, and a missing one becomes the text null through toString.
        firstName = if (isAdvocate) {
            WebKeys.selectedAdvocate?.fullName?.split(" ")?.first().toString()
        } else {
            WebKeys.selectedLead?.firstname.toString()
        }

        // First name, a space, then the text DBHelper returns for scr_title_notes, with Notes
        // passed as its fallback.
        val titleText = firstName + " " + DBHelper.getTitleName("scr_title_notes", mCompanyCode, "Notes")
        il_note_navigation.findViewById<TextView>(R.id.textTitle).text = titleText
        // Tints the add icon with the toolbar text color stored in preferences, or white when none
        // is stored.
        il_note_navigation.findViewById<ImageView>(R.id.commonImg)?.setColorFilter(
            Color.parseColor(
                AdvocatePreference.getStringValue(
                    WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key,
                    "#FFFFFF"
                )!!
            )
        )

    }

    // Only asks the view model; the list changes when its Notes did refresh reply arrives.
    private fun refreshList() {
        viewModel.refreshNoteList(isAdvocate)
    }

    // True only when the resource flags a tablet and WebKeys has not turned tablet layouts off.
    private fun isTablet() =
        (requireActivity().resources.getBoolean(R.bool.isTablet)) && !WebKeys.disableTablet

    override fun onViewNote(noteElement: NoteElement) {
        val binding =
            FragmentNotesModalViewBinding.inflate(LayoutInflater.from(requireContext()))
        binding.tvViewNoteContent.setText(noteElement.attributes.note_desc)
        // The view title shows added_on unformatted, while the edit title formats it.
        val date = noteElement.attributes.added_on
        val title = "$firstName Note | $date"
        binding.tvViewNoteTitle.setText(title)
        binding.tvViewNoteAddedBy.setText(noteElement.attributes.author)
        val dialog = NoteDialog(binding, "View", this)
        dialog.show(requireActivity().supportFragmentManager, "Add New Note")

        // Each button closes this dialog first and opens the next one 300 ms later on the main
        // thread, so the two are never on screen together.
        binding.imgDeleteDialog.setOnClickListener {
            dialog.dialog?.dismiss()
            Handler(Looper.getMainLooper()).postDelayed({
                onDeleteNote(noteElement)
            }, 300)
        }

        binding.imgEditDialog.setOnClickListener {
            dialog.dialog?.dismiss()
            Handler(Looper.getMainLooper()).postDelayed({
                onEditNote(noteElement)
            }, 300)
        }

        // A note that is not actionable can be read but shows no edit or delete button.
        if (!noteElement.attributes.actionable) {
            binding.imgEditDialog.visibility = View.GONE
            binding.imgDeleteDialog.visibility = View.GONE
        }
    }

    override fun onEditNote(noteElement: NoteElement) {
        val binding =
            FragmentNotesModalEditBinding.inflate(LayoutInflater.from(requireContext()))
        binding.edNotesUpdate.setText(noteElement.attributes.note_desc)
        val date =
            AppConstants.getStringFormattedDate(noteElement.attributes.added_on, "simple")
        val title = "$firstName Note | $date"
        binding.tvUpdateNoteTitle.setText(title)
        // The id is turned into an Int for the dialog, so it must hold a whole number; the new
        // text returns through onEdit.
        val dialog = NoteDialog(binding, "Update", this, noteElement.id.toInt())
        dialog.show(requireActivity().supportFragmentManager, "Add New Note")
    }

    override fun onDeleteNote(noteElement: NoteElement) {
        val binding =
            FragmentNotesModalDeleteBinding.inflate(LayoutInflater.from(requireContext()))
        // The confirmation carries only the id; the choice returns through onDelete.
        val dialog = NoteDialog(binding, "Delete", this, noteElement.id.toInt())
        dialog.show(requireActivity().supportFragmentManager, "Add New Note")
    }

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
