/*
 * Base for the rep's tests. openHome logs in and lands on the dashboard, openFromMenu taps a
 * dashboard row and returns the intent it started, and start builds the activity that the intent
 * names. Tests chain these steps: home first, then a menu entry, then its screen.
 */
package com.meldelia.ui.salesRep

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.dashborad.LeftNavigationMenuAdapter
import com.meldelia.ui.splashscreen.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/** The sales rep's screens, opened from the home screen as the user does. */
abstract class SalesRepTest : AppTest() {

    /**
     * The defaults are the rep's login, and the icon-screen flag is set so that the splash goes on
     * past the app-icon screen.
     */
    fun openHome(email: String = "sam@sunrise.example", password: String = "salesrep1"): DashBoardActivity {
        assertTrue(logIn(email, password))
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(DashBoardActivity::class.java, nextStarted(splash)).setup().get()
        waitFor { home.findViewById<RecyclerView>(R.id.rv_dashboard_menu).adapter != null }
        return home
    }

    /** Taps the home menu's row of that key and returns the screen it starts. */
    fun openFromMenu(home: DashBoardActivity, key: String): Intent {
        val menu = home.findViewById<RecyclerView>(R.id.rv_dashboard_menu).laidOut()
        val position = (menu.adapter as LeftNavigationMenuAdapter).listItem.indexOfFirst { it.key == key }
        menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return nextStarted(home)!!
    }

    /**
     * reified lets the check read T's class; the intent must name T, and it is passed on so that
     * its extras reach the screen.
     */
    inline fun <reified T : Activity> start(intent: Intent): T {
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * Measure spec 0 is unspecified, and the fixed 1000 by 4000 layout makes the list bind
     * holders, which findViewHolderForAdapterPosition needs.
     */
    fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 4000) }
}
