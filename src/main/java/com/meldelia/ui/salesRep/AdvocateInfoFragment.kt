package com.meldelia.ui.salesRep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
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
        AdvocateInfoScreen(requireView(), mCustomDialog, this).show()
    }

    override fun openNotes() {
    }

    override fun openAccountNotes() {
    }

    override fun openChat() {
    }

    override fun openProjects() {
        findNavController().navigate(R.id.action_global_advocateProjectsFragment)
    }

    override fun goBack() {
        findNavController().navigate(R.id.action_global_advocatesTreeFragment)
    }
}
