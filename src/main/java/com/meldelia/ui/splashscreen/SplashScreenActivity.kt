/*
 * Decides the app's first screen. When no company code is stored, or a reset is requested, init
 * routes at once. Otherwise it shows the stored logo and asks CompanyCodePresenter for the
 * company's settings. The presenter answers through the CompanyCodeView callbacks below: stored
 * design or a skip routes on, an error shows a message, and an inactive company shows the inactive
 * message in place. openNextScreen picks the next activity from stored preferences and is also
 * callable from other activities.
 */
package com.meldelia.ui.splashscreen

import android.app.Activity
import android.widget.ImageView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.ReSellerCompany
import com.meldelia.model.ReSellerDesign
import com.meldelia.ui.changeappicon.ChangeAppIconActivity
import com.meldelia.ui.companycode.CompanyCodeActivity
import com.meldelia.ui.companycode.CompanyCodePresenter
import com.meldelia.ui.companycode.CompanyCodeView
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.login.LoginActivity
import com.meldelia.ui.upgradebanner.UpgradeBannerActivity
import com.meldelia.utils.AppConstants
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import android.content.Intent

/**
 * The launcher: refreshes the stored company's design when the remote config cache is stale, then
 * goes on by the stored preferences.
 */
class SplashScreenActivity : BaseActivity(), CompanyCodeView {

    companion object {
        /** Starts the screen the stored preferences lead to and finishes the given one. */
        fun openNextScreen(activity: Activity) {
            val companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")
            // The first matching branch wins. With a company stored, active, no upgrade banner,
            // not a ReferPro company and no user_id, the result is LoginActivity.
            val next: Class<*> = when {
                companyCode.isNullOrEmpty() || AdvocatePreference.getBooleanValue("reset_company_code", false) ->
                    CompanyCodeActivity::class.java
                // a company stored as inactive goes no further than the splash's inactive screen
                AdvocatePreference.getBooleanValue("show_inactive_company", false) || AppConstants.isInactiveCompany(companyCode) ->
                    SplashScreenActivity::class.java
                AppConstants.showUpgradeBanner("soft") || AppConstants.showUpgradeBanner("force") ->
                    UpgradeBannerActivity::class.java
                AppConstants.referProCompanies.containsKey(companyCode)
                        && !AdvocatePreference.getBooleanValue("ischange_icon_screen_done", false) ->
                    ChangeAppIconActivity::class.java
                AdvocatePreference.getStringValue("user_id", "").isNullOrEmpty() -> LoginActivity::class.java
                // Tablets get the fragment host unless WebKeys.disableTablet is set.
                activity.resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet -> FragmentViewActivity::class.java
                else -> DashBoardActivity::class.java
            }
            activity.startActivity(Intent(activity, next))
            // The calling activity is finished after the start, so back does not return to it.
            activity.finish()
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_splash_screen
    }

    override fun init() {
        // With no company, or a requested reset, the settings fetch is skipped.
        if (mCompanyCode.isEmpty() || AdvocatePreference.getBooleanValue("reset_company_code", false)) {
            openNextScreen(this)
        } else {
            // The stored logo is shown while the settings request runs.
            lookDefaultCompanyLogo()
            CompanyCodePresenter(this, mCustomDialog, true, true, CompanyCodeActivity.appType())
                .getFireBaseSetting(mCompanyCode, isSplashScreen = true)
        }
    }

    override fun setCompanyCodeData() {
        // Once the design is stored, the same inactive check as a skip runs before routing.
        onPassSkipCompanyCode()
    }

    override fun lookDefaultCompanyLogo() {
        Glide.with(this).load(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_LOGO.key, ""))
            .into(findViewById<ImageView>(R.id.img_splash_logo))
    }

    /** A failed refresh shows its message and stays; a company on the inactive list is inactive. */
    override fun onErrorMessage(errorMessage: String) {
        if (AppConstants.isInactiveCompany(mCompanyCode)) showInactiveScreen() else showMessage(R.id.tv_splash_message, errorMessage)
    }

    override fun onPassSkipCompanyCode() {
        // Either the stored flag or the inactive company list keeps the splash in place.
        if (AdvocatePreference.getBooleanValue("show_inactive_company", false) || AppConstants.isInactiveCompany(mCompanyCode)) {
            showInactiveScreen()
        } else {
            openNextScreen(this)
        }
    }

    /**
     * Reseller designs are not used on the splash.
     */
    override fun setReSellerDesign(designValue: ReSellerDesign?, companyNameAndLocation: List<ReSellerCompany>?) {}

    override fun showInactiveScreen() {
        // The message is shown on the splash itself, and no next screen is started.
        showMessage(R.id.tv_splash_message, getString(R.string.inactive_company_message))
    }
}
