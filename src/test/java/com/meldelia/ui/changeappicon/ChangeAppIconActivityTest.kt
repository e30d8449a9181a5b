/*
 * Drives the icon offer through real Robolectric activities and checks what each button leaves
 * behind: the next started activity, the stored preference flags and the enabled state of the
 * launcher components. Each test stores a company code first, because the offer's choices depend
 * on it. The second test rebuilds the offer activity after changing preferences, so one test
 * reaches all three branches of the No path.
 */
package com.meldelia.ui.changeappicon

import android.content.ComponentName
import android.content.pm.PackageManager
import android.widget.Button
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.changedefault.ChangeDefaultIconActivity
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.web.WebKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ChangeAppIconActivityTest : AppTest() {

    /**
     * Reads the package manager's enabled setting for one launcher component of the app's package.
     * The first test uses it to see which launcher entry ended up active.
     */
    private fun state(activity: android.app.Activity, name: String) = activity.packageManager
        .getComponentEnabledSetting(ComponentName("com.getthereferral.solartech", name))

    @Test
    fun yesSwitchesTheLauncherToTheCompanyIcon() {
        // The component checked below is named after this code, so "1001" leads to the one ending
        // in _1001.
        AdvocatePreference.saveStringValue("company_code", "1001")
        val offer = Robolectric.buildActivity(ChangeAppIconActivity::class.java).setup().get()
        offer.findViewById<Button>(R.id.btn_yes_i_want).performClick()
        assertTrue(AdvocatePreference.getBooleanValue("ischange_icon_screen_done", false))
        // Yes only starts the final confirmation screen. Its intent is passed to buildActivity, so
        // the final screen is launched exactly as the offer launched it.
        val next = shadowOf(offer).nextStartedActivity
        assertEquals(FinalIconChangeActivity::class.java.name, next.component!!.className)

        val final = Robolectric.buildActivity(FinalIconChangeActivity::class.java, next).setup().get()
        final.findViewById<Button>(R.id.btn_final_iconChange_yes).performClick()
        // After the second Yes, the company component is enabled and the default launcher is
        // disabled. The is_change_app_icon flag is also set, which is the flag the next test sets
        // by hand to reach the default-icon branch.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(final, "com.referusnow.companycode_1001"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(final, WebKeys.DEFAULT_LAUNCHER))
        assertTrue(AdvocatePreference.getBooleanValue("is_change_app_icon", false))
    }

    @Test
    fun noGoesOnOrOffersTheDefaultIcon() {
        AdvocatePreference.saveStringValue("company_code", "1001")
        var offer = Robolectric.buildActivity(ChangeAppIconActivity::class.java).setup().get()
        offer.findViewById<Button>(R.id.btn_no_i_want).performClick()
        // While the company icon is not in use, No moves on to the splash screen and still records
        // the offer as done.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(offer).nextStartedActivity.component!!.className)
        assertTrue(AdvocatePreference.getBooleanValue("ischange_icon_screen_done", false))

        // once the company icon is in use, No offers the app's own icon
        AdvocatePreference.saveBooleanValue("is_change_app_icon", true)
        offer = Robolectric.buildActivity(ChangeAppIconActivity::class.java).setup().get()
        offer.findViewById<Button>(R.id.btn_no_i_want).performClick()
        assertEquals(ChangeDefaultIconActivity::class.java.name, shadowOf(offer).nextStartedActivity.component!!.className)

        // a company without an icon of its own goes straight to the default icon
        AdvocatePreference.saveStringValue("company_code", "3003")
        // With code 3003, the offer screen starts the default-icon screen during setup, before any
        // click. That is why the next started activity is checked without pressing a button.
        offer = Robolectric.buildActivity(ChangeAppIconActivity::class.java).setup().get()
        assertEquals(ChangeDefaultIconActivity::class.java.name, shadowOf(offer).nextStartedActivity.component!!.className)
    }
}
