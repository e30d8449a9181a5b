/*
 * Runs the rep's screens in the tablet host, FragmentViewActivity, where the side menu swaps
 * fragments inside one activity instead of starting activities. The test opens the code and
 * project screens and goes from the tree to an advocate's info and projects. It then backs out
 * twice and checks that the tree was not filled twice.
 */
package com.meldelia.ui.salesRep

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.meldelia.R
import com.meldelia.ui.advocateProjects.AdvocateProjectsFragment
import com.meldelia.ui.dashborad.LeftNavigationMenuAdapter
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.leadsdetails.settle
import com.meldelia.ui.project.ProjectListFragment
import com.meldelia.ui.qrcode.QRCodeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SalesRepTabletTest : SalesRepTest() {

    /**
     * The current screen is the last fragment in the child manager of the fragment in
     * fcvMainFrameLayout; the !! fails when that container holds none.
     */
    private fun FragmentViewActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.fcvMainFrameLayout)!!.childFragmentManager.fragments.last()

    @Test
    fun theTabletHostOpensTheRepsScreensAndGoesFromTheTreeToAnAdvocatesTimelines() {
        openHome()
        val host = Robolectric.buildActivity(FragmentViewActivity::class.java).setup().get()
        val menu = host.findViewById<RecyclerView>(R.id.rv_side_menu)
        waitFor { menu.adapter != null }
        // indexOfFirst gives -1 for a key that is not in the menu, and position -1 has no holder,
        // so the !! fails on such a key.
        val open = { key: String ->
            val position = (menu.adapter as LeftNavigationMenuAdapter).listItem.indexOfFirst { it.key == key }
            menu.laidOut().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        open("my_app_code")
        waitFor { host.screen() is QRCodeFragment }
        assertEquals("Company code: 1001", host.screen().requireView().findViewById<TextView>(R.id.tv_qr_code_company_code_label).text.toString())
        open("projects_sr")
        waitFor { host.screen() is ProjectListFragment }
        val projects = host.screen().requireView().findViewById<RecyclerView>(R.id.rv_advocate_list)
        waitFor { projects.adapter?.itemCount == 2 }

        open("advocates")
        waitFor { host.screen() is AdvocatesTreeFragment }
        val tree = host.screen().requireView().findViewById<RecyclerView>(R.id.rv_advocates_tree)
        waitFor { tree.adapter!!.itemCount == 3 }
        // Position 1 is the second advocate, and its name view, not the row, opens the info
        // screen.
        tree.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_tree_advocate_name).performClick()

        waitFor { host.screen() is AdvocateInfoFragment }
        val info = host.screen().requireView()
        waitFor { info.findViewById<TextView>(R.id.tv_advocate_info_details).text.isNotEmpty() }
        assertEquals("Sam Reed", info.findViewById<TextView>(R.id.tv_advocate_info_name).text.toString())
        info.findViewById<View>(R.id.btn_advocate_info_projects).performClick()
        waitFor { host.screen() is AdvocateProjectsFragment }
        // Sam's advocate view has no projects
        val timelines = host.screen().requireView()
        waitFor { timelines.findViewById<View>(R.id.tv_no_advocate_projects).visibility == View.VISIBLE }
        assertEquals(View.GONE, timelines.findViewById<TabLayout>(R.id.tl_advocate_projects).visibility)
        // back at the tree, each advocate shows once
        host.onBackPressedDispatcher.onBackPressed()
        host.onBackPressedDispatcher.onBackPressed()
        waitFor { host.screen() is AdvocatesTreeFragment }
        settle()
        assertEquals(3, host.screen().requireView().findViewById<RecyclerView>(R.id.rv_advocates_tree).adapter!!.itemCount)
    }
}
