/*
 * Checks the upgrade banner in two ways: as the splash's next screen for a company with a soft
 * upgrade policy, and built directly with a forced upgrade stored.
 */
package com.meldelia.ui.upgradebanner

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.login.LoginActivity
import com.meldelia.ui.splashscreen.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class UpgradeBannerActivityTest : AppTest() {

    @Test
    fun softUpgradePolicyShowsTheBannerThenSkipsToTheLogin() {
        // Only the company code is stored, so that company's policy from the backend is what makes
        // the splash start the banner.
        AdvocatePreference.saveStringValue("company_code", "3003")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = nextStarted(splash)!!
        assertEquals(UpgradeBannerActivity::class.java.name, next.component!!.className)

        // The banner is built from the splash's intent, so any extras it carries reach the banner.
        val banner = Robolectric.buildActivity(UpgradeBannerActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.ll_soft_upgrade_banner).visibility)
        assertEquals("Bluebird has a new app", banner.findViewById<TextView>(R.id.label_Title).text.toString())
        banner.findViewById<Button>(R.id.bt_soft_upgrade_banner_update).performClick()
        // The update button starts an intent whose data is the store link.
        assertEquals("https://store.example/bluebird", shadowOf(banner).nextStartedActivity.dataString)
        banner.findViewById<Button>(R.id.bt_soft_upgrade_banner_skip).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(banner).nextStartedActivity.component!!.className)
    }

    @Test
    fun forceUpgradeKeepsTheUserOnTheBanner() {
        // Nothing else is stored, so the forced type alone hides the soft banner's layout.
        AdvocatePreference.saveStringValue("upgrade_type", "force")
        val banner = Robolectric.buildActivity(UpgradeBannerActivity::class.java).setup().get()
        assertEquals(View.GONE, banner.findViewById<View>(R.id.ll_soft_upgrade_banner).visibility)
        // with no link stored, the update button opens nothing
        banner.findViewById<View>(R.id.img_update_android).performClick()
        assertEquals(null, shadowOf(banner).nextStartedActivity)
    }
}
