/*
 * Checks the network screen opened from the menu row "share". It covers the earned, member and
 * pending figures, the suggested message and the share grid. It also checks the copy button and
 * the pages behind the team and training icons. The grid holds only the options the company
 * permits and has switched on, in the company's order. Each share intent carries the user's own
 * invite link tagged with the channel. A second test repeats a share for a sales rep to show that
 * the link follows the logged-in user.
 */
package com.meldelia.ui.advocate

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.ui.LoadInAppContentActivity
import com.meldelia.ui.downtier.MyNetworkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyNetworkTest : AdvocateTest() {

    @Test
    fun myNetworkShowsAmountsTheShareGridAndTheTeamPages() {
        val network = openFromMenu("share", MyNetworkActivity::class.java)
        fun text(id: Int) = network.findViewById<TextView>(id).text.toString()
        val grid = network.findViewById<RecyclerView>(R.id.rv_share_menu_option)
        // The figures arrive asynchronously; a member count of "2" is taken as the sign that they
        // have been filled in.
        waitFor { grid.adapter != null && text(R.id.tv_my_down_tier_member) == "2" }
        // sold referrals are earned, the others pending; the team is the down tiers
        assertEquals(listOf("$250.00", "2", "$50.00"), listOf(R.id.tv_my_down_tier_earned, R.id.tv_my_down_tier_member, R.id.tv_my_down_tier_pending).map { text(it) })
        assertEquals("I love my Sunrise solar panels. Use my link to get a free quote!", network.findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).text.toString())

        // in the company's order; Nextdoor not permitted, WhatsApp switched off
        grid.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // Collected after layout so every cell has a bound view holder.
        val items = (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Text", "Email", "Facebook", "X"), items.map { it.findViewById<TextView>(R.id.tv_share_label).text.toString() })
        // Index 1 is the Email cell, per the labels just checked.
        items[1].performClick()
        shadowOf(network).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SEND, it.action)
            // The shared text is the invite link with the channel appended as via=email.
            assertEquals("http://127.0.0.1:8765/invite/AVA21?via=email", it.getStringExtra(Intent.EXTRA_TEXT))
        }

        network.findViewById<View>(R.id.tv_icon_copy_affiliate_code).performClick()
        val clipboard = network.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied link is the bare invite link, without the via parameter.
        assertEquals("http://127.0.0.1:8765/invite/AVA21", clipboard.primaryClip!!.getItemAt(0).text.toString())

        network.findViewById<View>(R.id.tv_icon_team_tiers_member).performClick()
        val tiers = shadowOf(network).nextStartedActivity
        assertEquals(LoadInAppContentActivity::class.java.name, tiers.component!!.className)
        // The page is fetched before the URL is asserted, so the request is made even if the URL
        // check would fail.
        val (code, body) = page(tiers.getStringExtra("actionLink")!!)
        assertEquals("http://127.0.0.1:8765/mobile/tiersList.php?user_id=21", tiers.getStringExtra("actionLink"))
        // The team page lists both down-tier members by name.
        assertTrue(code == 200 && body.contains("Max Hale") && body.contains("Sam Reed"))
        network.findViewById<View>(R.id.tv_icon_training_document_link).performClick()
        assertEquals("http://127.0.0.1:8765/mobile/training.html", shadowOf(network).nextStartedActivity.getStringExtra("actionLink"))
    }

    @Test
    fun aSalesRepsShareRowOpensTheShareScreenWithTheRepsOwnLinks() {
        // Signs in as a sales rep instead of the default advocate.
        val network = openFromMenu("share", MyNetworkActivity::class.java, home("sam@sunrise.example", "salesrep1"))
        val grid = network.findViewById<RecyclerView>(R.id.rv_share_menu_option)
        waitFor { grid.adapter != null }
        grid.apply { measure(0, 0); layout(0, 0, 1000, 2000) }.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Position 1 is again Email; the link carries the rep's own code SAM22.
        assertEquals("http://127.0.0.1:8765/invite/SAM22?via=email", shadowOf(network).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
    }
}
