/*
 * Binds one view holder to three rows in turn, as RecyclerView does when it recycles a row. This
 * checks that each bind resets the unread badge, the row's visibility and its width rather than
 * keeping what the previous row set.
 */
package com.meldelia.ui.dashborad

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.onMenuClickListener
import com.meldelia.model.LeftMenuResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class LeftNavigationMenuAdapterTest : AppTest() {

    /**
     * Every argument is fixed except the key, which fills two positions, so the rows differ only
     * by key.
     */
    private fun row(key: String) = LeftMenuResult("#129ed5", "f0c0", key, key, 1, 1, "#212121", 1)

    @Test
    fun aRecycledRowDropsTheBadgeAndHiddenStateOfItsLastRow() {
        AdvocatePreference.saveStringValue("app_left_menu_text_color", "#212121")
        // An unread count of "3" makes the messaging row show its badge.
        AdvocatePreference.saveStringValue("unreadMessage", "3")
        val adapter = LeftNavigationMenuAdapter(listOf(row("messaging"), row("downtiers"), row("settings")), object : onMenuClickListener {
            override fun onMenuSelection(position: Int, item: LeftMenuResult) {}
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<TextView>(R.id.tv_counter).visibility)
        adapter.onBindViewHolder(holder, 1)
        // The downtiers row hides the whole item view.
        assertEquals(View.GONE, holder.itemView.visibility)
        adapter.onBindViewHolder(holder, 2)
        // After the settings row is bound to the same holder, the badge is gone and the item is
        // visible again.
        assertEquals(View.GONE, holder.itemView.findViewById<TextView>(R.id.tv_counter).visibility)
        assertEquals(View.VISIBLE, holder.itemView.visibility)
        // -1 is MATCH_PARENT, so the width left by the hidden row has been restored.
        assertEquals(-1, holder.itemView.layoutParams.width)
    }
}
