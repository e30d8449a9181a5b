/*
 * Asks CompanyCodePresenter for a company's design, either for a typed code or, in reseller
 * builds, for a company tapped in a list that the presenter supplies through setReSellerDesign.
 * requestDesign remembers the code in typedCompanyCode. setCompanyCodeData, the success callback,
 * stores that code, colors the screen from the stored design, starts loading the company's labels
 * and opens the next screen. Errors and inactive companies show in the message view.
 * onPassSkipCompanyCode does nothing here.
 */
package com.meldelia.ui.companycode

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.LanguageModel
import com.meldelia.model.ReSellerCompany
import com.meldelia.model.ReSellerDesign
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.utils.AppType
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.bumptech.glide.Glide

/**
 * Takes the company code (or, in a reseller build, a company from the reseller's list), stores the
 * company's design and labels, and goes on.
 */
class CompanyCodeActivity : BaseActivity(), CompanyCodeView {

    companion object {
        /** The app_type sent with the design request: the id of this build's AppType. */
        fun appType(): String = AppType.valueOf(AdvocateApp.getReSellerAppType).id.toString()

        /**
         * A build counts as a reseller build only when its type name ends in "RESELLER".
         */
        fun isReSellerApp(): Boolean = AdvocateApp.getReSellerAppType.endsWith("RESELLER")
    }

    private lateinit var presenter: CompanyCodePresenter
    /**
     * Written by requestDesign and read only in setCompanyCodeData; if a second request starts
     * before the first answers, the code from the later request is the one stored.
     */
    private var typedCompanyCode = ""

    override fun getLayout(): Int {
        return R.layout.activity_company_code
    }

    override fun init() {
        presenter = CompanyCodePresenter(this, mCustomDialog, true, false, appType())
        findViewById<Button>(R.id.btn_company_code_submit).setOnClickListener {
            val companyCode = findViewById<EditText>(R.id.et_company_code).text.toString().trim()
            // A code made only of spaces counts as empty after trim.
            if (companyCode.isEmpty()) {
                onErrorMessage(getString(R.string.empty_company_code))
            } else {
                requestDesign(companyCode)
            }
        }
        if (isReSellerApp()) {
            // Reseller builds ask for the company list straight away with an empty code; the list
            // arrives in setReSellerDesign.
            presenter.getFireBaseSetting("", isSplashScreen = true, isNewCompanyCode = true, isReSellerCompany = true)
        }
    }

    private fun requestDesign(companyCode: String) {
        typedCompanyCode = companyCode
        // Clears the previous request's message before the new request goes out.
        findViewById<TextView>(R.id.tv_company_code_message).visibility = View.GONE
        presenter.getFireBaseSetting(companyCode, isSplashScreen = false)
    }

    /** The presenter stores every design key but the code itself, which is stored here. */
    override fun setCompanyCodeData() {
        AdvocatePreference.saveStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, typedCompanyCode)
        // Storing the code also clears the reset_company_code flag.
        AdvocatePreference.saveBooleanValue("reset_company_code", false)
        val button = findViewById<Button>(R.id.btn_company_code_submit)
        // The non-null defaults are there so the !! checks pass when no design value is stored.
        ComponentColor.setBackgroundColor(button, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#129ed5")!!)
        ComponentColor.setTextColor(button, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "#ffffff")!!)
        ComponentColor.setBackgroundColor(findViewById(R.id.view_company_code_bar), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "#129ed5")!!)
        // The labels request is only started here, and openNextScreen runs right after it; nothing
        // waits for the labels to arrive.
        loadLanguageData(typedCompanyCode)
        SplashScreenActivity.openNextScreen(this)
    }

    /** Fills tbl_lng with the company's labels, which DBHelper.getTitleName then returns. */
    private fun loadLanguageData(companyCode: String) {
        // webApi is nullable and is handed to WebCalls as it is.
        val webApi: WebApi? = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
        WebCalls().getLanguageData(webApi, companyCode, "en-us", object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                // The rows are stored under the code with ".0" removed, e.g. "1234.0" becomes
                // "1234"; a null result stores an empty list.
                DBHelper.updateLanguageData((body as LanguageModel).result.orEmpty(), companyCode.replace(".0", ""))
            }

            // A failed labels request is ignored, and tbl_lng keeps whatever it held before.
            override fun onFailureResponse(errorMessage: String) {}
        }, 0)
    }

    override fun lookDefaultCompanyLogo() {
        // The logo URL comes from the stored design; Glide is given "" when no logo is stored.
        Glide.with(this).load(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_LOGO.key, ""))
            .into(findViewById<ImageView>(R.id.img_company_logo))
    }

    override fun onErrorMessage(errorMessage: String) {
        showMessage(R.id.tv_company_code_message, errorMessage)
    }

    /** Only the splash skips the design request. */
    override fun onPassSkipCompanyCode() {}

    override fun setReSellerDesign(designValue: ReSellerDesign?, companyNameAndLocation: List<ReSellerCompany>?) {
        // A null company list shows an empty list.
        val companies = companyNameAndLocation.orEmpty()
        val list = findViewById<ListView>(R.id.lv_reseller_companies)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, companies.map { it.title })
        // The tapped row's position indexes the same companies list the titles came from, so the
        // tap requests the design for that company's code.
        list.setOnItemClickListener { _, _, position, _ -> requestDesign(companies[position].company_code.toString()) }
        list.visibility = View.VISIBLE
    }

    override fun showInactiveScreen() {
        onErrorMessage(getString(R.string.inactive_company_message))
    }
}
