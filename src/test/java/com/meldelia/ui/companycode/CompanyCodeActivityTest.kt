/*
 * Tests the company-code screen. On first launch the splash starts this screen, and a valid code
 * stores the company's design values in preferences and its labels in the local database. Rejected
 * input is checked in four steps: a blank code, an unknown code, a code the server reports
 * inactive, and a code on a local inactive list. A reseller build shows a list of companies
 * instead of asking for a code. Results are read back through AdvocatePreference, DBHelper and the
 * database adapter.
 */
package com.meldelia.ui.companycode

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.database.MeldeliaDataBaseAdapter
import com.meldelia.ui.splashscreen.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CompanyCodeActivityTest : AppTest() {

    /**
     * Types the code and presses submit; every case below goes through this same path.
     */
    private fun submit(activity: CompanyCodeActivity, code: String) {
        activity.findViewById<EditText>(R.id.et_company_code).setText(code)
        activity.findViewById<Button>(R.id.btn_company_code_submit).performClick()
    }

    private fun message(activity: CompanyCodeActivity): TextView = activity.findViewById(R.id.tv_company_code_message)

    @Test
    fun firstLaunchTakesCodeAndStoresDesignAndLabels() {
        // With no company code stored yet, the splash hands over to the code screen, and that
        // intent is used to build it.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(CompanyCodeActivity::class.java.name, next.component!!.className)

        val activity = Robolectric.buildActivity(CompanyCodeActivity::class.java, next).setup().get()
        submit(activity, "1001")
        // Waits until the notes title differs from the "Notes" passed as its fallback, which shows
        // the labels have been written. The checks below run after that.
        waitFor { DBHelper.getTitleName("scr_title_notes", "1001", "Notes") != "Notes" }

        assertEquals("1001", AdvocatePreference.getStringValue("company_code", ""))
        assertEquals("#2E7D32", AdvocatePreference.getStringValue("app_button_color", ""))
        assertEquals("Sunrise Solar", AdvocatePreference.getStringValue("name_in_app", ""))
        assertEquals("A new version is out", AdvocatePreference.getStringValue("upgradeBanner_title", ""))
        assertEquals("Project Notes", DBHelper.getTitleName("scr_title_notes", "1001", "Notes"))
        // Tab labels are looked up by language and company code, here "en-us" and "1001".
        assertEquals("Sunrise Wallet", DBHelper.getTabData("en-us", "1001")!!["left_meldelia_wallet"])
        // The database adapter's singleton returns the same title as DBHelper for the same key,
        // code and fallback.
        assertEquals("Project Notes", MeldeliaDataBaseAdapter.getInstance().getTitleName("scr_title_notes", "1001", "Notes"))
    }

    @Test
    fun emptyUnknownAndInactiveCodesShowTheirMessages() {
        val activity = Robolectric.buildActivity(CompanyCodeActivity::class.java).setup().get()
        // A code of only spaces is rejected with the empty-code message at once, without waiting.
        submit(activity, "  ")
        assertEquals(activity.getString(R.string.empty_company_code), message(activity).text.toString())

        submit(activity, "9999")
        waitFor { message(activity).visibility == View.VISIBLE }
        // For an unknown code the screen shows the server's text, and no company code is stored.
        assertEquals("The company code you entered is not valid.", message(activity).text.toString())
        assertEquals("", AdvocatePreference.getStringValue("company_code", ""))

        submit(activity, "2002")
        waitFor { message(activity).visibility == View.VISIBLE }
        // An inactive company shows the app's own inactive message and sets show_inactive_company.
        assertEquals(activity.getString(R.string.inactive_company_message), message(activity).text.toString())
        assertTrue(AdvocatePreference.getBooleanValue("show_inactive_company", false))

        // a code on the local inactive list never reaches the server
        submit(activity, "32421")
        // This check runs without waitFor, since the local list answers at once.
        assertTrue(message(activity).text.startsWith("This company is not active. Please contact"))
    }

    @Test
    fun resellerBuildPicksACompanyFromTheList() {
        // The reseller type is set on the app before the activity is built, so the screen starts
        // in list mode.
        AdvocateApp.getReSellerAppType = "BLUEBIRD_RESELLER"
        val activity = Robolectric.buildActivity(CompanyCodeActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.lv_reseller_companies)
        waitFor { list.adapter?.count == 1 }
        // Each list entry shows the company's name and location as one string.
        assertEquals("Bluebird Roofing, Austin", list.adapter.getItem(0))

        // Clicking the entry stores its code, 3003, and that company's button color, just as a
        // typed code would.
        shadowOf(list).performItemClick(0)
        waitFor { AdvocatePreference.getStringValue("company_code", "") == "3003" }
        assertEquals("#1565C0", AdvocatePreference.getStringValue("app_button_color", ""))
    }
}
