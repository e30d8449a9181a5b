/*
 * Tablet host: it inflates the phone activity's layout, and once the view exists init builds an
 * AdvocateProjectsScreen with the child fragment manager, so each project tab's fragment is nested
 * inside this fragment.
 */
package com.meldelia.ui.advocateProjects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.meldelia.R
import com.meldelia.baseclass.BaseFragment

/**
 * An advocate's project timelines (tablet, advocateProjectsFragment): see AdvocateProjectsScreen.
 * Back returns to the projects list.
 */
class AdvocateProjectsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_advocate_projects, container, false)

    override fun init() {
        AdvocateProjectsScreen(requireView(), childFragmentManager, mCustomDialog) {
            // A global action is used instead of popping, so back lands on the projects list.
            findNavController().navigate(R.id.action_global_projectListFragment)
        }
    }
}
