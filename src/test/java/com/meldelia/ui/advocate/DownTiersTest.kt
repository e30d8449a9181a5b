/*
 * Checks the down-tier list: the advocate's two team members in order, the search box filtering
 * them, and an empty-state message for an advocate without a team. A helper lays the list out so
 * every row is bound and reads each row's name.
 */
package com.meldelia.ui.advocate

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.ui.downtier.DownTierActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class DownTiersTest : AdvocateTest() {

    /**
     * Layout in a 1000x2000 box binds every row; only then does findViewHolderForAdapterPosition
     * return a holder for each position.
     */
    private fun names(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1000, 2000) }.let {
        (0 until it.adapter!!.itemCount).map { i -> it.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_down_tier_name).text.toString() }
    }

    @Test
    fun downTiersListTheTeamAndFilterAsTheUserTypes() {
        val tiers = openFromMenu("downtiers", DownTierActivity::class.java)
        val list = tiers.findViewById<RecyclerView>(R.id.rv_down_tier_list)
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Sam Reed", "Max Hale"), names(list))
        val search = tiers.findViewById<EditText>(R.id.edt_search)
        // Only Max Hale matches; the expected result shows the search matching his email while
        // ignoring letter case.
        search.setText("MULTI.example")
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Max Hale"), names(list))
        search.setText("nobody")
        waitFor { list.adapter!!.itemCount == 0 }
        // Clearing the search brings back the full list of two.
        search.setText("")
        waitFor { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun anAdvocateWithoutATeamSeesTheEmptyMessage() {
        // This advocate has no down tiers, so the list is hidden and the empty layout shown
        // instead.
        logIn("sam.advocate@sunrise.example", "samadvocate1")
        val tiers = Robolectric.buildActivity(DownTierActivity::class.java).setup().get()
        val empty = tiers.findViewById<View>(R.id.il_down_tier_empty)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals("No down tier members yet", empty.findViewById<TextView>(R.id.tv_error_message).text.toString())
        assertEquals(View.GONE, tiers.findViewById<View>(R.id.rv_down_tier_list).visibility)
    }
}
