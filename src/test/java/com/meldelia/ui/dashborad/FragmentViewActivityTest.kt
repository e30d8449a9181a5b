/*
 * Under the sw600dp qualifier, the splash sends a logged-in advocate to FragmentViewActivity
 * instead of DashBoardActivity. The host's side menu uses LeftNavigationMenuAdapter and holds the
 * same keys as the phone home, in the same order.
 */
package com.meldelia.ui.dashborad

import androidx.recyclerview.widget.RecyclerView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.splashscreen.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@Config(qualifiers = "sw600dp")
class FragmentViewActivityTest : AppTest() {

    @Test
    fun tabletOpensTheHostWithTheSideMenuBesideTheDashboard() {
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = nextStarted(splash)!!
        assertEquals(FragmentViewActivity::class.java.name, next.component!!.className)

        val host = Robolectric.buildActivity(FragmentViewActivity::class.java, next).setup().get()
        val sideMenu = host.findViewById<RecyclerView>(R.id.rv_side_menu)
        waitFor { sideMenu.adapter != null }
        val adapter = sideMenu.adapter as LeftNavigationMenuAdapter
        // The adapter is told it runs on a tablet, while the menu content stays the same as on a
        // phone.
        assertTrue(adapter.isTablet)
        assertEquals(listOf("referral_history", "messaging", "share", "settings", "downtiers", "meldelia_wallet", "documents", "privacy_policy", "videos", "stages"), adapter.listItem.map { it.key })
    }
}
