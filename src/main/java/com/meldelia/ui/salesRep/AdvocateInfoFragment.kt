/*
 * Shows the same advocate info layout as a fragment inside the tablet navigation graph. init
 * builds an AdvocateInfoScreen over the inflated view and refreshes the notes of a NotesViewModel
 * shared at activity scope. Each Host callback navigates through a global action instead of
 * starting an activity. The chat id goes through a stored preference, not through navigation
 * arguments.
 */
package com.meldelia.ui.salesRep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.meldelia.constants.AdvocatePreference
import com.meldelia.viewmodel.NotesViewModel
import com.meldelia.web.WebKeys
import com.meldelia.R
import com.meldelia.baseclass.BaseFragment

/**
 * An advocate of the sales rep (tablet, advocateInfoFragment): see AdvocateInfoScreen. Back
 * returns to the advocates tree.
 */
class AdvocateInfoFragment : BaseFragment(), AdvocateInfoScreen.Host {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_advocate_info, container, false)

    override fun init() {
        // requireView() throws unless onCreateView has already returned the inflated layout.
        AdvocateInfoScreen(requireView(), mCustomDialog, this).show()
        // the account notes list the advocate's notes as loaded here
        ViewModelProvider(requireActivity())[NotesViewModel::class.java].refreshNoteList(true)
    }

    override fun openNotes() {
        findNavController().navigate(R.id.action_global_showNotesFragment, bundleOf("isAdvocate" to true))
    }

    override fun openAccountNotes() {
        findNavController().navigate(R.id.action_global_accountNotesFragment)
    }

    override fun openChat() {
        // The id is saved under advocate_id_chat before navigate runs. The inbox action carries no
        // bundle.
        AdvocatePreference.saveStringValue("advocate_id_chat", WebKeys.selectedTreeAdvocate.replace(".0", ""))
        findNavController().navigate(R.id.action_global_inboxFragment)
    }

    override fun openProjects() {
        findNavController().navigate(R.id.action_global_advocateProjectsFragment)
    }

    override fun goBack() {
        // Back navigates forward to the tree destination instead of popping the back stack.
        findNavController().navigate(R.id.action_global_advocatesTreeFragment)
    }
}
