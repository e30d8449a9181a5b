/*
 * Checks the home screen for an advocate, a reseller company's user and a sales rep. Each test
 * logs in, follows the splash screen's started intent into DashBoardActivity and waits for the
 * menu, chart, notifications and title, which all arrive asynchronously. Menus are compared as
 * lists of item keys taken from LeftNavigationMenuAdapter.listItem. Single rows are reached by
 * laying a RecyclerView out at a fixed size so that its view holders exist. Further tests cover
 * the trial banner with its hide list, the logout entry, and a session the server refuses.
 */
package com.meldelia.ui.dashborad

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.dialog.DialogActivity
import com.meldelia.ui.login.LoginActivity
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class DashBoardActivityTest : AppTest() {

    /** Logs in, then follows the splash to the home screen and waits for its menu. */
    private fun openHome(email: String, password: String): DashBoardActivity {
        // Going through the splash proves that it routes this login to DashBoardActivity; the
        // tablet test expects FragmentViewActivity on the same path.
        assertTrue(logIn(email, password))
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = nextStarted(splash)!!
        assertEquals(DashBoardActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(DashBoardActivity::class.java, next).setup().get()
        // A non-null adapter means the menu has arrived from the server.
        waitFor { menu(home).adapter != null }
        return home
    }

    private fun menu(home: DashBoardActivity) = home.findViewById<RecyclerView>(R.id.rv_dashboard_menu)

    /**
     * The cast holds because both the phone home and the tablet host use LeftNavigationMenuAdapter
     * for their menus.
     */
    private fun menuKeys(home: DashBoardActivity) = (menu(home).adapter as LeftNavigationMenuAdapter).listItem.map { it.key }

    /**
     * RecyclerView makes view holders only after a measure and a layout. measure(0, 0) passes
     * unspecified specs, and the 1000×4000 bounds leave room for the row positions these tests ask
     * for, so findViewHolderForAdapterPosition returns a holder.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 4000) }

    @Test
    fun advocateHomeShowsTheServerMenuBonusChartAndNotifications() {
        val home = openHome("ava@sunrise.example", "advocate1")
        // the hidden wallet row is left out
        assertEquals(listOf("referral_history", "messaging", "share", "settings", "downtiers", "meldelia_wallet", "documents", "privacy_policy", "videos", "stages"), menuKeys(home))
        val notifications = home.findViewById<RecyclerView>(R.id.rv_notifications)
        // Waits for all three asynchronous parts together, so the assertions below never read a
        // half-loaded screen.
        waitFor {
            notifications.adapter?.itemCount == 2 && home.findViewById<TextView>(R.id.tv_chart_data).text.isNotEmpty() &&
                home.findViewById<TextView>(R.id.tv_dashboard_title).text.isNotEmpty()
        }
        assertEquals("Unverified: 1\nVerified: 1\nSold: 1", home.findViewById<TextView>(R.id.tv_chart_data).text.toString())
        assertEquals("Welcome, Ava", home.findViewById<TextView>(R.id.tv_dashboard_title).text.toString())
        // Position 1 is the messaging row in the key list above; its badge shows the unread count.
        val messaging = menu(home).laidOut().findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("3", messaging.findViewById<TextView>(R.id.tv_counter).text.toString())

        // reading one and deleting the other empties the list
        notifications.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_notification_read).performClick()
        waitFor { notifications.adapter?.itemCount == 1 }
        notifications.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_notification_delete).performClick()
        waitFor { notifications.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tv_no_notifications).visibility)
    }

    @Test
    fun aResellerCompanysHomeTakesItsDesign() {
        // The third argument logs in with company code 3003 instead of the stored one; that
        // company's menu holds a single entry.
        assertTrue(logIn("max@multi.example", "twocomp1", "3003"))
        val home = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        waitFor { menu(home).adapter != null }
        assertEquals(listOf("referral_history"), menuKeys(home))
        waitFor { home.findViewById<TextView>(R.id.tv_dashboard_title).text.isNotEmpty() }
        assertEquals("Welcome, Max", home.findViewById<TextView>(R.id.tv_dashboard_title).text.toString())
    }

    @Test
    fun salesRepHomeShowsTheStaticMenuAndTheLegendThenSwitchesToAdvocateView() {
        val home = openHome("sam@sunrise.example", "salesrep1")
        // documents and the wallet are switched off in sales_rep_access; projects come with advocate_stages
        assertEquals(listOf("referral_history", "advocates", "chat", "follow_ups", "share", "my_app_code",
            "add_referral", "add_advocate", "projects_sr", "switch_to_advocate_view"), menuKeys(home))
        val legend = home.findViewById<RecyclerView>(R.id.rv_legend)
        waitFor { legend.adapter != null }
        // The sales-rep counts and the legend are shown only in the sales-rep layout. The legend's
        // first row carries the count in brackets.
        assertEquals("Referrals: 5 · Advocates: 3", home.findViewById<TextView>(R.id.tv_sales_rep_counts).text.toString())
        assertEquals("Unverified (2)", legend.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_legend_title).text.toString())

        // Position 9 is switch_to_advocate_view, the last key in the list above.
        menu(home).laidOut().findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        // The switch is done when the menu has become the four-entry advocate menu.
        waitFor { menuKeys(home).first() == "referral_history" && menuKeys(home).size == 4 }
        assertTrue(AppConstants.isSalesRepUserLogged(false))
        // the advocate's own figures now
        waitFor { home.findViewById<TextView>(R.id.tv_chart_data).text.isNotEmpty() }
        assertEquals("Unverified: 0\nVerified: 0\nSold: 1", home.findViewById<TextView>(R.id.tv_chart_data).text.toString())
    }

    @Test
    fun trialBannerOpensTheModalAndStaysHiddenOnceDismissed() {
        // A var, because the screen is rebuilt later to check that the dismissal lasts.
        var home = openHome("ava@sunrise.example", "advocate1")
        val banner = home.findViewById<CardView>(R.id.cv_trial_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Your sales-rep app is on a free trial.", home.findViewById<TextView>(R.id.tv_trial_banner_message).text.toString())
        banner.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val modal = ShadowDialog.getLatestDialog()
        assertEquals("Sunrise Solar is trying the sales-rep app for 30 days.", modal.findViewById<TextView>(R.id.tv_trial_text_p1).text.toString())
        modal.findViewById<View>(R.id.btn_trial_dismiss).performClick()
        // Dismissing the modal adds the current company code to the trial hide list.
        assertEquals(listOf("1001"), AppConstants.getTrialHideList().map { it.companyCode })

        // A new home reads the hide list while it starts up and keeps the banner hidden.
        home = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        assertEquals(View.GONE, home.findViewById<CardView>(R.id.cv_trial_banner).visibility)
    }

    @Test
    fun bottomMenuLogsOutAndARefusedSessionEndsIt() {
        val home = openHome("ava@sunrise.example", "advocate1")
        // Logout does not end the session here. It opens DialogActivity with dialog_type 2, the
        // type DialogActivityTest confirms.
        home.findViewById<View>(R.id.tv_dashboard_logout).performClick()
        val dialog = shadowOf(home).nextStartedActivity
        assertEquals(DialogActivity::class.java.name, dialog.component!!.className)
        assertEquals(2, dialog.getIntExtra("dialog_type", 0))

        // the server no longer knows the session: the home screen logs out
        AdvocatePreference.saveStringValue("apiKey", "expired")
        val controller: ActivityController<DashBoardActivity> = Robolectric.buildActivity(DashBoardActivity::class.java).setup()
        // A refused key sends the home to the login screen and clears user_id.
        assertEquals(LoginActivity::class.java.name, nextStarted(controller.get())!!.component!!.className)
        assertEquals("", AdvocatePreference.getStringValue("user_id", ""))
        // once, though each of the home's requests is refused
        assertNull(nextStarted(controller.get()))
    }
}
