/*
 * Tests the rep's advocates tree, a RecyclerView whose rows are advocates and, once an advocate is
 * tapped, that advocate's leads below it. The helpers lay the list out before every read. rowTexts
 * picks rows by the view id they contain, so advocate rows and lead rows are read apart from one
 * list. Taps record their selection in WebKeys, which the tests read right after each tap.
 */
package com.meldelia.ui.salesRep

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.advocateProjects.AdvocateProjectsActivity
import com.meldelia.ui.chat.InboxActivity
import com.meldelia.ui.createaccount.AccountNotesActivity
import com.meldelia.ui.leadsdetails.AddLeadActivity
import com.meldelia.ui.leadsdetails.ShowNotesActivity
import com.meldelia.web.WebKeys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AdvocatesTreeActivityTest : SalesRepTest() {

    /**
     * Laying the list out again on each call binds holders for whatever the adapter holds now,
     * after taps and searches have changed it.
     */
    private fun AdvocatesTreeActivity.tree() = findViewById<RecyclerView>(R.id.rv_advocates_tree).laidOut()

    /**
     * mapNotNull drops positions with no bound holder or without that view, so a lead id yields
     * only lead rows; rows beyond the 4000-pixel layout height would also drop out without notice.
     */
    private fun AdvocatesTreeActivity.rowTexts(id: Int) = tree().let { tree ->
        (0 until tree.adapter!!.itemCount).mapNotNull { tree.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(id)?.text?.toString() }
    }

    private fun openTree(): AdvocatesTreeActivity {
        val tree = start<AdvocatesTreeActivity>(openFromMenu(openHome(), "advocates"))
        waitFor { tree.tree().adapter!!.itemCount > 0 }
        return tree
    }

    @Test
    fun treeShowsTheAdvocatesWithTheirLeadsAndSearchesByName() {
        val tree = openTree()
        assertEquals(listOf("Ava Stone", "Sam Reed", "Max Hale"), tree.rowTexts(R.id.tv_tree_advocate_name))
        assertEquals("Leads: 3 · Projects: 3", tree.rowTexts(R.id.tv_tree_advocate_counts)[0])
        // a tapped advocate shows its leads below it
        tree.tree().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("Lee Park", "Kim Ross", "Pat Gray"), tree.rowTexts(R.id.tv_tree_lead_name))
        assertEquals(listOf("Unverified", "Verified", "Sold"), tree.rowTexts(R.id.tv_tree_lead_status))

        tree.findViewById<View>(R.id.imgFind).performClick()
        // Leading spaces and upper case still match, so the query is trimmed and compared without
        // regard to case.
        tree.findViewById<EditText>(R.id.ed_advocate_list_search).setText("  HALE")
        assertEquals(listOf("Max Hale"), tree.rowTexts(R.id.tv_tree_advocate_name))
        tree.findViewById<View>(R.id.iv_advocate_list_search_icon).performClick()
        // The search icon brings back the three advocate rows, and the earlier expansion no longer
        // adds lead rows to the count.
        assertEquals(3, tree.tree().adapter!!.itemCount)
    }

    @Test
    fun anAdvocateOpensItsInfoAndProjectsAndALeadIsPickedForEditing() {
        val tree = openTree()
        tree.tree().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // After the first advocate is expanded, position 0 is that advocate and positions 1 to 3
        // are its leads, so position 2 is its second lead.
        tree.tree().findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_tree_lead_name).performClick()
        // Tapping a lead's name stores the lead in WebKeys.selectedLead and sets WebKeys.ACTION to
        // EDIT_LEAD, and it also starts AddLeadActivity.
        assertEquals("102", WebKeys.selectedLead!!.lead_id)
        assertEquals("EDIT_LEAD", WebKeys.ACTION)
        assertEquals(AddLeadActivity::class.java.name, shadowOf(tree).nextStartedActivity.component!!.className)

        // Tapping the name view, not the whole row, selects the advocate and starts its info
        // screen.
        tree.tree().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_tree_advocate_name).performClick()
        assertEquals("21", WebKeys.selectedTreeAdvocate)
        val info = start<AdvocateInfoActivity>(nextStarted(tree)!!)
        waitFor { info.findViewById<TextView>(R.id.tv_advocate_info_details).text.isNotEmpty() }
        assertEquals("ava@sunrise.example\n5550100301\nAustin", info.findViewById<TextView>(R.id.tv_advocate_info_details).text.toString())
        // its projects, notes, account notes (loaded here) and a chat with it
        waitFor { WebKeys.advocateNotesList.isNotEmpty() }
        // Each click's intent is removed by nextStartedActivity, so each assertion sees only the
        // screen that its own button started.
        mapOf(R.id.btn_advocate_info_projects to AdvocateProjectsActivity::class.java, R.id.btn_advocate_info_notes to ShowNotesActivity::class.java,
            R.id.btn_advocate_info_account_notes to AccountNotesActivity::class.java, R.id.btn_advocate_info_chat to InboxActivity::class.java
        ).forEach { (button, screen) ->
            info.findViewById<View>(button).performClick()
            assertEquals(screen.name, shadowOf(info).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aTreeWithoutCacheResumesAndSearchesEmptyAndAFailedLoadIsShown() {
        openHome()
        // the server refuses another rep's tree; the cache stays empty
        AdvocatePreference.saveStringValue("user_id", "21")
        val controller = Robolectric.buildActivity(AdvocatesTreeActivity::class.java).setup()
        val tree = controller.get()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Server error 403", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // Pausing and resuming with nothing cached, then searching, must leave the list empty
        // rather than fail.
        controller.pause().resume()
        tree.findViewById<EditText>(R.id.ed_advocate_list_search).setText("ava")
        assertEquals(0, tree.tree().adapter!!.itemCount)
    }
}
