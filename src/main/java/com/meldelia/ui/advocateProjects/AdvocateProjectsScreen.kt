/*
 * Shared by the phone activity and the tablet fragment, which pass their root view, fragment
 * manager, loading dialog and back action. Construction themes the navigation bar, titles it with
 * the selected advocate's name and asks AdvocateProjectsPresenter for that advocate's projects;
 * the presenter answers through onLoadProjects with a JSON array of projects, which becomes one
 * tab and page each.
 */
package com.meldelia.ui.advocateProjects

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.SalesRepAdvocateProject
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys

/**
 * The project timelines layout (phone and tablet) of the advocate picked in the projects list or
 * the advocate info: one tab per project, or a message when the advocate has none.
 */
class AdvocateProjectsScreen(private val root: View, private val fragmentManager: FragmentManager, dialog: LoadingDialog,
                             onBack: () -> Unit) : AdvocateProjectsView {

    init {
        val navigation = root.findViewById<View>(R.id.nl_advocate_projects)
        ComponentColor.setNavigationBarTheme(navigation, 1, root.context, null)
        navigation.findViewById<TextView>(R.id.textTitle).text = WebKeys.selectedAdvocate?.fullName
        navigation.findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBack() }
        // The presenter is not kept; the sales rep id comes from the stored user_id. The tree
        // advocate id is stored as number text, so "17.0" becomes "17" after ".0" is removed.
        AdvocateProjectsPresenter(this, dialog).getSalesRepAdvocateProjects(
            AdvocatePreference.getStringValue("user_id", "").toString(), WebKeys.selectedTreeAdvocate.replace(".0", ""))
    }

    override fun onLoadProjects(jsonArray: String) {
        val projects = Gson().fromJson(jsonArray, Array<SalesRepAdvocateProject>::class.java).toList()
        // With an empty array the tab strip is hidden and the message shown, while the pager still
        // gets an adapter with no pages.
        root.findViewById<View>(R.id.tv_no_advocate_projects).visibility = if (projects.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tl_advocate_projects).visibility = if (projects.isEmpty()) View.GONE else View.VISIBLE
        val pager = root.findViewById<ViewPager>(R.id.vp_advocate_projects)
        pager.adapter = AdvocateProjectsAdapter(fragmentManager, projects)
        // Linking after the adapter is set lets the tab strip build its tabs from the adapter's
        // pages.
        root.findViewById<TabLayout>(R.id.tl_advocate_projects).setupWithViewPager(pager)
    }
}
