/*
 * Runs the tablet layout, where one host activity swaps fragments through a navigation host
 * instead of starting screens. It taps side-menu rows by key and checks the fragment shown through
 * the navigation host's primary fragment. It covers the share page and its team page, going back,
 * the settings page and the videos page's loading rules. It also covers how the documents fragment
 * treats a link without a scheme and a link to a document. Each step waits because the fragments
 * fill in asynchronously.
 */
package com.meldelia.ui.advocate

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.LoadInAppContentFragment
import com.meldelia.ui.MeldeliaWebViewFragment
import com.meldelia.ui.dashborad.LeftNavigationMenuAdapter
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.share.ShareAdvocateFragment
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.ui.updateprofile.SettingFragment
import com.meldelia.web.WebServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class TabletTest : AdvocateTest() {

    @Test
    fun theTabletHostOpensTheShareScreenItsPagesAndTheSettings() {
        // The sw600dp qualifier selects the tablet resources, so the splash screen is expected to
        // start FragmentViewActivity rather than the phone home screen.
        RuntimeEnvironment.setQualifiers("+sw600dp")
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        val host = start(nextStarted(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())!!, FragmentViewActivity::class.java)
        val menu = host.findViewById<RecyclerView>(R.id.rv_side_menu)
        waitFor { menu.adapter != null }
        // Lays out the side menu so its rows are bound, then clicks the row whose key matches; an
        // unknown key leaves no holder and the !! fails.
        fun tap(key: String) = menu.apply { measure(0, 0); layout(0, 0, 1000, 4000) }.let {
            it.findViewHolderForAdapterPosition((it.adapter as LeftNavigationMenuAdapter).listItem.indexOfFirst { row -> row.key == key })!!.itemView.performClick()
        }
        // The navigation host sits in fcvMainFrameLayout, and the fragment it currently shows is
        // its child manager's primary navigation fragment.
        fun current(): Fragment? = host.supportFragmentManager.findFragmentById(R.id.fcvMainFrameLayout)!!.childFragmentManager.primaryNavigationFragment

        tap("share")
        // Waits for both the share fragment and its filled member count, so the other figures can
        // be read at once.
        waitFor { current() is ShareAdvocateFragment && current()!!.requireView().findViewById<TextView>(R.id.tv_my_down_tier_member).text == "2" }
        val share = current()!!.requireView()
        assertEquals("$250.00", share.findViewById<TextView>(R.id.tv_my_down_tier_earned).text.toString())
        val grid = share.findViewById<RecyclerView>(R.id.rv_share_menu_option)
        waitFor { grid.adapter?.itemCount == 4 }
        // a tap anywhere on a cell does what its icon does
        share.findViewById<View>(R.id.ll_team_tiers).performClick()
        // Tapping the team cell's row navigates inside the host instead of starting an activity.
        waitFor { current() is LoadInAppContentFragment }
        assertEquals("http://127.0.0.1:8765/mobile/tiersList.php?user_id=21",
            shadowOf(current()!!.requireView().findViewById<WebView>(R.id.webView_privacy)).lastLoadedUrl)

        // Two backs: the first leaves the team page, the second leaves the share page.
        host.onBackPressedDispatcher.onBackPressed()
        host.onBackPressedDispatcher.onBackPressed()
        // Waits until neither share fragment is showing before tapping the next row.
        waitFor { menu.adapter != null && current() !is ShareAdvocateFragment && current() !is LoadInAppContentFragment }
        tap("settings")
        waitFor { current() is SettingFragment }
        assertEquals("Ava Stone", current()!!.requireView().findViewById<TextView>(R.id.tv_setting_userName).text.toString())
        tap("videos")
        waitFor { current() is MeldeliaWebViewFragment }
        val page = current()!!.requireView().findViewById<WebView>(R.id.webView_privacy)
        // The videos page is loaded with the user's id as a query parameter.
        assertEquals(WebServices.LOAD_VIDEOS_PAGE + "?user_id=21", shadowOf(page).lastLoadedUrl)
        // an empty first page is reloaded once, then the loader goes; a link merely naming "pdf" opens in the page
        repeat(2) { shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The URL merely contains "pdf" without being a document, so it is expected to load in the
        // same web view.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "http://127.0.0.1:8765/mobile/pdfguide.php")
        assertEquals("http://127.0.0.1:8765/mobile/pdfguide.php", shadowOf(page).lastLoadedUrl)

        // the documents page's link, given without a scheme, keeps its auth header on https
        tap("documents")
        waitFor { current() is LoadInAppContentFragment }
        val bare = Bundle(current()!!.arguments).apply { putString("actionLink", WebServices.LOAD_DOCUMENT_PAGE.removePrefix("http://")) }
        // Navigating to the same destination with new arguments creates a new fragment, which
        // reads the new link.
        current()!!.findNavController().navigate(R.id.loadInAppContentFragment, bare)
        // Waits until the shown fragment is the new one carrying the bare link.
        waitFor { current()!!.arguments?.getString("actionLink") == bare.getString("actionLink") }
        assertEquals("https://" + bare.getString("actionLink"),
            shadowOf(current()!!.requireView().findViewById<WebView>(R.id.webView_privacy)).lastLoadedUrl)
        // a document goes to the outside viewer, without the auth header
        current()!!.findNavController().navigate(R.id.loadInAppContentFragment, bare.apply { putString("actionLink", "http://127.0.0.1:8765/docs/solar-basics.docx") })
        // Waits until the fragment carrying the document link is the one shown.
        waitFor { current()!!.arguments?.getString("actionLink") == bare.getString("actionLink") }
        val viewer = shadowOf(current()!!.requireView().findViewById<WebView>(R.id.webView_privacy))
        // A document link loads through the outside viewer with no extra headers, so the auth
        // header is not sent there.
        assertTrue(viewer.lastLoadedUrl.startsWith("https://docs.google.com/") && viewer.lastAdditionalHttpHeaders.isNullOrEmpty())
    }
}
