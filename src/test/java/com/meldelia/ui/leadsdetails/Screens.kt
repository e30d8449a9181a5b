package com.meldelia.ui.leadsdetails

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.backend.BackendServer
import com.meldelia.ui.dashborad.LeftNavigationMenuAdapter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Starts the Activity the intent names, and lets it load. */
fun AppTest.open(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    settle()
    return activity
}

/** Runs the main looper (and its delayed posts) until the backend has had no request for a while. */
fun AppTest.settle() {
    var quiet = 0
    var count = -1
    waitFor {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        quiet = if (BackendServer.requestCount == count) quiet + 1 else 0
        count = BackendServer.requestCount
        quiet == 6
    }
}

/** Logs in; the home screen once its menu is there. */
fun AppTest.home(email: String, password: String): DashBoardActivity {
    assertTrue(logIn(email, password))
    val home = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
    waitFor { home.findViewById<RecyclerView>(R.id.rv_dashboard_menu).adapter != null }
    return home
}

/** Taps the home menu's row of that key; the screen it opens, once its list is loaded. */
fun AppTest.fromMenu(home: DashBoardActivity, key: String): Activity {
    val menu = home.findViewById<RecyclerView>(R.id.rv_dashboard_menu).laidOut()
    val position = (menu.adapter as LeftNavigationMenuAdapter).listItem.indexOfFirst { it.key == key }
    menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    return open(nextStarted(home)!!)
}

fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 4000) }
