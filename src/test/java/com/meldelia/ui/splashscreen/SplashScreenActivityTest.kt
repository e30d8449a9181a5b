/*
 * Checks where the splash screen goes based on the company data in AdvocatePreference.
 * storeCompany writes the code, a known button color and the cache time. A refresh from the
 * backend shows up as a changed color, and the route is read from the next started intent.
 * routesByTheStoredFlags runs all its cases in one test, so each case resets the flags that the
 * case before it left true.
 */
package com.meldelia.ui.splashscreen

import android.view.View
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.changeappicon.ChangeAppIconActivity
import com.meldelia.ui.companycode.CompanyCodeActivity
import com.meldelia.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashScreenActivityTest : AppTest() {

    /**
     * A null cachedAt stores 0, which the first test shows is treated as stale; the black color is
     * the value that a refresh must overwrite.
     */
    private fun storeCompany(code: String, cachedAt: Long?) {
        AdvocatePreference.saveStringValue("company_code", code)
        AdvocatePreference.saveStringValue("app_button_color", "#000000")
        AdvocatePreference.saveStringValue("last_cached_data", (cachedAt ?: 0).toString())
    }

    @Test
    fun staleCacheRefreshesTheDesignThenOffersTheCompanyIcon() {
        storeCompany("1001", cachedAt = null)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = nextStarted(splash)
        // The stale cache made the splash fetch the design, which replaced the stored color.
        assertEquals("#2E7D32", AdvocatePreference.getStringValue("app_button_color", ""))
        assertEquals(ChangeAppIconActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun freshCacheGoesOnWithoutARequest() {
        storeCompany("1001", cachedAt = System.currentTimeMillis())
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(ChangeAppIconActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // With a current timestamp no fetch happened, so the stored color is unchanged.
        assertEquals("#000000", AdvocatePreference.getStringValue("app_button_color", ""))
    }

    @Test
    fun routesByTheStoredFlags() {
        // an inactive company stays on the splash with its message
        storeCompany("1001", cachedAt = System.currentTimeMillis())
        AdvocatePreference.saveBooleanValue("show_inactive_company", true)
        var splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(View.VISIBLE, splash.findViewById<TextView>(R.id.tv_splash_message).visibility)

        // so does a company on the local inactive list, and the login's next screen is the splash
        AdvocatePreference.saveBooleanValue("show_inactive_company", false)
        // The inactive flag is cleared first, so only this code can be what keeps the splash in
        // place.
        storeCompany("32421", cachedAt = null)
        splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertNull(nextStarted(splash))
        assertEquals(splash.getString(R.string.inactive_company_message), splash.findViewById<TextView>(R.id.tv_splash_message).text.toString())
        SplashScreenActivity.openNextScreen(splash)
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // a refused design refresh shows its message and goes no further
        storeCompany("4004", cachedAt = null)
        splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { splash.findViewById<TextView>(R.id.tv_splash_message).visibility == View.VISIBLE }
        assertEquals("The company code you entered is not valid.", splash.findViewById<TextView>(R.id.tv_splash_message).text.toString())
        assertNull(shadowOf(splash).nextStartedActivity)

        // a reset company code asks for the code again
        storeCompany("1001", cachedAt = System.currentTimeMillis())
        // The fresh cache keeps this case from fetching, so only the flag decides the route.
        AdvocatePreference.saveBooleanValue("reset_company_code", true)
        splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(CompanyCodeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // once the icon screen is done, a user who is not logged in logs in
        AdvocatePreference.saveBooleanValue("reset_company_code", false)
        // reset_company_code is cleared first, because otherwise it would win over this route.
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
