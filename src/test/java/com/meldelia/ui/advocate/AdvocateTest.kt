/*
 * Base class for the advocate screen tests, built on AppTest's login and waiting helpers. home()
 * logs in and marks the change-icon screen as done. It then builds the splash screen and builds
 * whatever screen that one starts as the home screen. openFromMenu() clicks a home-menu row and
 * builds the started screen through start(), which first checks the target class. page() fetches a
 * backend URL directly so the tests can read what a web view would show.
 */
package com.meldelia.ui.advocate

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.dashborad.LeftNavigationMenuAdapter
import com.meldelia.ui.splashscreen.SplashScreenActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/** The advocate's screens, reached from the home screen as Ava (user 21 of company 1001). */
abstract class AdvocateTest : AppTest() {

    fun home(email: String = "ava@sunrise.example", password: String = "advocate1"): DashBoardActivity {
        // A failed login stops the test here, before any screen is built.
        assertTrue(logIn(email, password))
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        // The splash screen is set up only so it starts its next screen; that intent becomes the
        // home screen's launch intent.
        val next = nextStarted(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())!!
        val home = Robolectric.buildActivity(DashBoardActivity::class.java, next).setup().get()
        // The menu is filled after the splash flow's requests answer, so every caller gets a home
        // screen whose menu rows can be found.
        waitFor { home.findViewById<RecyclerView>(R.id.rv_dashboard_menu).adapter != null }
        return home
    }

    /** Taps the home menu's row with that key; the screen it starts, built. */
    fun <T : Activity> openFromMenu(key: String, type: Class<T>, home: DashBoardActivity = home()): T {
        // A RecyclerView binds no rows until it is measured and laid out; the 1000x4000 box is
        // tall enough to bind all menu rows at once.
        val menu = home.findViewById<RecyclerView>(R.id.rv_dashboard_menu).apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        // An unknown key gives -1, so the next line's lookup finds no holder and the !! fails.
        val position = (menu.adapter as LeftNavigationMenuAdapter).listItem.indexOfFirst { it.key == key }
        menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return start(nextStarted(home)!!, type)
    }

    fun <T : Activity> start(intent: Intent, type: Class<T>): T {
        // A wrong target fails here with both class names, rather than later inside the built
        // screen.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A page of the backend replacement, as a browser with these headers gets it. */
    fun page(url: String, headers: Map<String, String> = emptyMap()): Pair<Int, String> {
        val request = Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }.build()
        // A new client is made for each call; use closes the response after the body is read.
        return OkHttpClient().newCall(request).execute().use { it.code() to it.body()!!.string() }
    }
}
