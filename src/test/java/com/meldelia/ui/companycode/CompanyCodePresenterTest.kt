/*
 * Calls CompanyCodePresenter directly with a stub view, so the design fetch and the skip path can
 * be checked without an activity. The stub counts setCompanyCodeData and onPassSkipCompanyCode
 * calls. fetchDesign waits for the first count to rise before the test reads preferences.
 */
package com.meldelia.ui.companycode

import com.meldelia.AppTest
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.ReSellerCompany
import com.meldelia.model.ReSellerDesign
import org.junit.Assert.assertEquals
import org.junit.Test

class CompanyCodePresenterTest : AppTest() {

    /**
     * Raised once per setCompanyCodeData call; fetchDesign uses the rise as its sign that the
     * fetch has finished.
     */
    private var designs = 0
    private var skips = 0

    private val view = object : CompanyCodeView {
        override fun setCompanyCodeData() { designs++ }
        override fun lookDefaultCompanyLogo() {}
        override fun onErrorMessage(errorMessage: String) {}
        override fun onPassSkipCompanyCode() { skips++ }
        override fun setReSellerDesign(designValue: ReSellerDesign?, companyNameAndLocation: List<ReSellerCompany>?) {}
        override fun showInactiveScreen() {}
    }

    private fun fetchDesign() {
        val before = designs
        // The constructor arguments are taken as they stand; isSplashScreen is false for the
        // ordinary fetch path.
        CompanyCodePresenter(view, null, false, false, "0").getFireBaseSetting("1001", isSplashScreen = false)
        waitFor { designs > before }
    }

    @Test
    fun designIsStoredInThePreferenceForms() {
        AdvocatePreference.saveStringValue("advocate_salesrep", "1.0")
        // Presetting qrCodeUrl proves the fetch overwrites it: it ends as "", not the old value
        // and not the "unset" fallback.
        AdvocatePreference.saveStringValue("qrCodeUrl", "http://old.example/qr")
        fetchDesign()
        assertEquals("", AdvocatePreference.getStringValue("qrCodeUrl", "unset"))
        assertEquals("none", AdvocatePreference.getStringValue("upgrade_type", ""))
        assertEquals("Hello!", AdvocatePreference.getStringValue("upgradeBanner_greeting", ""))
        assertEquals("1", AdvocatePreference.getStringValue("advocate_stages", ""))
        // the company's contact data and its id and code are not stored by the presenter
        assertEquals("unset", AdvocatePreference.getStringValue("email", "unset"))
        assertEquals("unset", AdvocatePreference.getStringValue("company_id", "unset"))
        assertEquals("unset", AdvocatePreference.getStringValue("company_code", "unset"))
    }

    @Test
    fun aStaleStartWithoutACodeGoesOn() {
        // An empty code on the splash path calls onPassSkipCompanyCode exactly once, and without
        // any wait, before the check runs.
        CompanyCodePresenter(view, null, false, false, "0").getFireBaseSetting("", isSplashScreen = true)
        assertEquals(1, skips)
    }
}
