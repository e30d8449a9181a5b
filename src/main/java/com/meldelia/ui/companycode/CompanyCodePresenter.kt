/*
 * Loads a company's settings from a web service and copies them into AdvocatePreference, first
 * refreshing Firebase Remote Config when its last fetch is too old. getFireBaseSetting picks the
 * path: an asynchronous config refresh in callFireBaseRemoteConfig, a direct fetch, or skipping
 * ahead through the view. The refresh then leads to getCompanyCodeDesignDetails or
 * getSellerCompanyLocation. Both requests report back to the same onSuccessResponse, so each sets
 * responseType before sending and that field chooses how the body is parsed. showMessage sets
 * isChangingIcon, which stops later responses from hiding the loading dialog.
 */
package com.meldelia.ui.companycode

import android.util.Base64
import android.util.Log
import com.meldelia.application.AdvocateApp
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.model.ReSellerCompanyModel
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.HashMap
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * The view gets every result and error; the dialog is shown and hidden only when isShowLoading is
 * true, and isShowingLoaderTitle picks the stored company name for the loading title.
 */
class CompanyCodePresenter(var companyCodeView: CompanyCodeView,
                           var mCustomDialog: LoadingDialog?,
                           var isShowLoading: Boolean,
                           var isShowingLoaderTitle: Boolean, var appType: String) : IWebserviceResponse {
    private val tag = "CompanyCodePresenter"
    /**
     * Set just before a request: 0 parses the reply as company JSON, 1 as a ReSellerCompanyModel.
     */
    private var responseType: Int = 0
    /**
     * Once true it is never reset, so the dialog stays on screen after each later successful
     * response.
     */
    private var isChangingIcon: Boolean = false
    /**
     * These companyData keys are skipped because the upgrade_policy banner writes the same
     * preference keys, so the banner wins whatever order the keys arrive in.
     */
    private val companyDataIgnore: Array<String> = arrayOf("upgradeBanner_title", "upgradeBanner_greeting", "upgradeBanner_footer",
            "upgradeBanner_body")

    override fun onSuccessResponse(body: Any?) {
        // The flag is stored as a string, so "true", "1" and "1.0" all count; the QR data is
        // cleared on every successful reply of either type.
        if ((AdvocatePreference.getStringValue("advocate_salesrep", "false")) == "true"
        || (AdvocatePreference.getStringValue("advocate_salesrep", "false")) == "1"
        || (AdvocatePreference.getStringValue("advocate_salesrep", "false")) == "1.0") {
            resetQRCodeData()
        }
        when (responseType) {
            0 -> {
                // The body is turned back into JSON text so the result keys can be read without a
                // fixed model.
                val mJsonObject: JSONObject = JSONObject(Gson().toJson(body))
                // A "0" success means an error message; an inactive-company message also saves a
                // flag and opens the inactive screen.
                if (mJsonObject.getString("success") == "0") {
                    val messageValue = mJsonObject.getString("message")

                    if (AppConstants.isInactiveMessage(messageValue)) {
                        AdvocatePreference.saveBooleanValue("show_inactive_company", true)
                        companyCodeView.showInactiveScreen()
                    } else {
                        companyCodeView.onErrorMessage(messageValue)
                    }
                } else {
                    AdvocatePreference.saveBooleanValue("show_inactive_company", false) //not inactive company
                    val mainResult: JSONObject = mJsonObject.getJSONObject("result")
                    val size: Int = mainResult.length()
                    // Each top-level result key except company_id, company_code and companyData is
                    // saved as a string; a nested object is saved as its JSON text.
                    for (i in 0..(size - 1)) {
                        if (mainResult.names()!!.getString(i) != "company_id" && mainResult.names()!!.getString(i) != "company_code") {
                            if (mainResult.names()!!.getString(i) != "companyData") {
                                val key = mainResult.names()!!.get(i).toString()
                                val value: String = mainResult.get(mainResult.names()!!.get(i).toString()).toString()
                                AdvocatePreference.saveStringValue(key, value)
                            }
                        }
                    }

                    // getJSONObject throws JSONException when companyData is absent or not an
                    // object, and this method does not catch it.
                    val companyData: JSONObject = mainResult.getJSONObject("companyData")
                    val keys: Int = companyData.length()
                    for (j in 0..(keys - 1)) {
                        // Email, address and phone are never saved from companyData.
                        if (companyData.names()!!.getString(j) != "email" &&
                                companyData.names()!!.getString(j) != "address" &&
                                companyData.names()!!.getString(j) != "phone") {

                            // With a user_id stored, a change is flagged only against a non-empty
                            // saved value, ignoring ".0": saved "1.0" and new "1" match, while
                            // saved "0" and new "1" set sales_rep_toggle_changed. That branch
                            // never clears the flag; only a missing user_id clears it. The new
                            // value is saved either way.
                            if (companyData.names()!!.getString(j) == "sales_rep_app_enabled") {
                                val currentEnableToggle: String? = AdvocatePreference.getStringValue("user_id", "")
                                val currentValueToggle: String = companyData.get(companyData.names()!!.get(j).toString()).toString()
                                if (!currentEnableToggle.isNullOrEmpty()) {
                                    val alreadySavedToggleValue: String = AdvocatePreference.getStringValue("sales_rep_app_enabled", "").toString()
                                    if (alreadySavedToggleValue != "" && alreadySavedToggleValue.replace(".0", "") != currentValueToggle.replace(".0", "")) {
                                        AdvocatePreference.saveBooleanValue("sales_rep_toggle_changed", true)
                                    }
                                } else {
                                    AdvocatePreference.saveBooleanValue("sales_rep_toggle_changed", false)
                                }
                                AdvocatePreference.saveStringValue("sales_rep_app_enabled", currentValueToggle)
                            } else if (companyData.names()!!.getString(j) == "upgrade_policy") {
                                val upgradeObj: JSONObject = companyData.getJSONObject("upgrade_policy")
                                val sizeCompanyDataUpgrade: Int = upgradeObj.length()
                                for (k in 0..(sizeCompanyDataUpgrade - 1)) {
                                    val innerKey: String = upgradeObj.names()!!.getString(k)
                                    // Banner fields go to upgradeBanner_ keys; get throws if any
                                    // of the five fields is missing. Other upgrade_policy keys are
                                    // saved under their own names.
                                    if (innerKey == "banner") {
                                        val bannerMainObject: JSONObject = upgradeObj.getJSONObject("banner")
                                        val greetingValue: String = bannerMainObject.get("greeting").toString()
                                        val footerValue: String = bannerMainObject.get("footer").toString()
                                        val titleValue: String = bannerMainObject.get("title").toString()
                                        val bodyValue: String = bannerMainObject.get("body").toString()
                                        val ctaLinkValue: String = bannerMainObject.get("cta_link").toString()

                                        AdvocatePreference.saveStringValue("upgradeBanner_greeting", "" + greetingValue)
                                        AdvocatePreference.saveStringValue("upgradeBanner_footer", "" + footerValue)
                                        AdvocatePreference.saveStringValue("upgradeBanner_title", "" + titleValue)
                                        AdvocatePreference.saveStringValue("upgradeBanner_body", "" + bodyValue)
                                        AdvocatePreference.saveStringValue("upgradeBanner_cta_link", "" + ctaLinkValue)

                                    } else {
                                        val innerUpgradeKeyValue: String = upgradeObj.get(innerKey).toString()
                                        AdvocatePreference.saveStringValue(innerKey, "" + innerUpgradeKeyValue)

                                    }
                                }

                            } else if (companyData.names()!!.get(j).toString() !in companyDataIgnore) {
                                val key: String = companyData.names()!!.get(j).toString()
                                val value: String = companyData.get(companyData.names()!!.get(j).toString()).toString()
                                AdvocatePreference.saveStringValue(key, value)
                            }
                        }
                    }
                    // The view resets the logo before applying the newly saved data.
                    companyCodeView.lookDefaultCompanyLogo()
                    companyCodeView.setCompanyCodeData()
                }
            }
            1 -> {
                // The cast throws if the reply is not a ReSellerCompanyModel.
                val responseModel: ReSellerCompanyModel = body as ReSellerCompanyModel
                if (responseModel.success == "1") {
                    companyCodeView.setReSellerDesign(responseModel.result.design, responseModel.result.companies)
                } else {
                    companyCodeView.onErrorMessage(responseModel.message)
                }
            }
        }
        // While a company switch is shown, the dialog is left open.
        if (isShowLoading && !isChangingIcon) {
            mCustomDialog?.hide()
        }
    }

    override fun onFailureResponse(errorMessage: String) {
        // Unlike the success path, this hides the dialog even after showMessage.
        if (isShowLoading) {
            mCustomDialog?.hide()
        }
        companyCodeView.onErrorMessage(errorMessage)
    }


    /**
     * Outside the splash path the design is fetched at once. On the splash path an expired cache
     * refreshes the config, then fetches. A fresh cache fetches only for a new code or reseller,
     * or else moves on.
     */
    fun getFireBaseSetting(companyCode: String, isSplashScreen: Boolean = true, isNewCompanyCode: Boolean = false, isReSellerCompany: Boolean = false) {
        if (isSplashScreen) {
            Log.e(tag, "is Company Code Screen $companyCode")
            if (checkFBCacheStatus(getLongValueAndParse())) {
                // With an empty code only the reseller list is fetched; else there is nothing to
                // load and the screen goes on.
                if (companyCode != "" || isReSellerCompany) {
                    if (isShowLoading) {
                        mCustomDialog?.setDialogTitle("Loading...")
                        mCustomDialog?.show()
                    }
                    callFireBaseRemoteConfig(companyCode, isReSellerCompany)
                } else {
                    companyCodeView.onPassSkipCompanyCode()
                }
            } else {
                if (isNewCompanyCode) {
                    if (isReSellerCompany) {
                        getSellerCompanyLocation()
                    } else {
                        getCompanyCodeDesignDetails(companyCode)
                    }
                } else {
                    companyCodeView.onPassSkipCompanyCode()
                }
            }
        } else {
            Log.e(tag, "is Splash Screen $companyCode")
            getCompanyCodeDesignDetails(companyCode)
        }
    }

    private fun callFireBaseRemoteConfig(mCompanyCode: String, isReSellerCompany: Boolean) {
        // fetchAndActivate runs asynchronously; the listener runs later, after this method has
        // returned.
        AdvocateApp.mFireBaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener { task: Task<Boolean?> ->
                    if (task.isSuccessful) {
                        val updated: Boolean? = task.result
                        Log.e(tag, "Config params updated: $updated")

                        // Saving the time makes calls within the next few hours skip the refresh,
                        // as checkFBCacheStatus reads it.
                        AdvocatePreference.saveStringValue("last_cached_data", "" + System.currentTimeMillis())
                        AdvocatePreference.saveBooleanValue("firebase_setting", true)
                        AdvocateApp.mFireBaseRemoteConfig.getString("email")
                        AdvocateApp.mFireBaseRemoteConfig.getString("password")

                        // The dialog is hidden here because the request that follows shows its own
                        // title.
                        if (isShowLoading) {
                            mCustomDialog?.hide()
                        }
                        if (isReSellerCompany) {
                            getSellerCompanyLocation()
                        } else if (mCompanyCode != "") {
                            getCompanyCodeDesignDetails(mCompanyCode)
                        }
                    } else {
                        if (isShowLoading) {
                            mCustomDialog?.hide()
                        }
                        Log.e(tag, "Config params updated: false")
                        // On failure the time is not saved, so the next call tries the refresh
                        // again.
                        companyCodeView.onErrorMessage("The app settings could not be loaded.")
                    }
                }
    }

    /**
     * Returns the key's UTF-8 bytes in Base64 without line breaks, e.g. "ab" gives "YWI="; on any
     * exception it returns the encoding of an empty array, an empty string.
     */
    private fun encodeAuth(key: String): String {
        val str = ByteArray(0)
        val mByte: ByteArray
        try {
            mByte = key.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return Base64.encodeToString(str, Base64.NO_WRAP)
        } catch (e: Throwable) {
            return Base64.encodeToString(str, Base64.NO_WRAP)
        }
        return Base64.encodeToString(mByte, Base64.NO_WRAP)
    }

    private fun getCompanyCodeDesignDetails(mCompanyCode: String) {
        // Known inactive codes are rejected before any network call; one code gets a longer
        // message with contact details.
        if (AppConstants.isInactiveCompany(mCompanyCode)) {
            var message = "This company is not active."
            if (mCompanyCode.replace(".0", "") == "32421") {
                message = "This company is not active. Please contact Example Roofing for assistance at support@roofing.example or 5550100199."
            }
            companyCodeView.onErrorMessage(message)
        } else {
            // Must be set before the request so onSuccessResponse parses the reply as company
            // JSON.
            this.responseType = 0
            var titleName: String
            if (!isShowingLoaderTitle) {
                titleName = "Getting Company Information..."
            } else {
                titleName = "Getting " + AdvocatePreference.getStringValue(WebKeys.NAME_IN_APP, "") + " Information..."
            }
            if (isShowLoading) {
                mCustomDialog?.setDialogTitle(titleName)
                mCustomDialog?.show()
            }
            val mRetroRestClient: Retrofit? = WebRetroFitHelper.getRetrofitApiV2Instance()
            val mWebRestClient: WebApi? = mRetroRestClient?.create(WebApi::class.java)
            if (mCompanyCode != "") {
                // Clears any earlier upgrade type, so a value remains only if this reply writes it
                // again.
                AdvocatePreference.saveStringValue("upgrade_type", "")
                val mWebCalls: WebCalls = WebCalls()
                mWebCalls.getCompanyDesign(mWebRestClient!!, mCompanyCode, this, appType, false)
            }
        }
    }

    /**
     * Whole hours are found by integer division, and only more than two counts as stale. Example:
     * 2 h 59 min gives 2, so the cache is kept; 3 h gives 3, so it refreshes. A stored 0 always
     * refreshes, and a time in the future gives negative hours and keeps the cache.
     */
    private fun checkFBCacheStatus(mLocalDateInMillis: Long): Boolean {
        var status = false
        if (mLocalDateInMillis != 0L) {
            val hours: Long
            try {
                val timeInMillis: Long = System.currentTimeMillis()
                val current = Date(timeInMillis)
                val previous = Date(mLocalDateInMillis)
                val diff: Long = current.time - previous.time
                hours = diff / (3600 * 1000)
                Log.e(tag, "checkFBCacheStatus: $hours")
            } catch (e: Exception) {
                e.printStackTrace()
                return true
            }
            if (hours > 2) {
                status = true
            }
        } else {
            status = true
        }
        return status
    }

    /**
     * An empty, null or non-numeric value falls back to 0, which makes checkFBCacheStatus ask for
     * a refresh.
     */
    private fun getLongValueAndParse(): Long {
        val lastCachedData = AdvocatePreference.getStringValue("last_cached_data", "")
        try {
            return lastCachedData!!.toLong()
        } catch (e: Exception) {
        }
        return 0
    }

    private fun getSellerCompanyLocation() {
        // Marks the reply for the reseller branch of onSuccessResponse.
        this.responseType = 1
        if (isShowLoading) {
            mCustomDialog?.setDialogTitle("Loading...")
            mCustomDialog?.show()
        }
        val mRetroRestClient: Retrofit? = WebRetroFitHelper.getRetrofitApiV2Instance()
        val mWebRestClient: WebApi? = mRetroRestClient?.create(WebApi::class.java)
        val mParams: HashMap<String, String> = HashMap<String, String>()
        // The server picks the reseller list by the app's reseller type.
        mParams["resellerAppName"] = AdvocateApp.getReSellerAppType
        val mWebCalls: WebCalls = WebCalls()
        mWebCalls.getReSellerCompanyCodeAndLocationDesign(mWebRestClient, mParams, this)
    }

    fun showMessage() {
        // Keeps the switching message visible by stopping onSuccessResponse from hiding the
        // dialog.
        this.isChangingIcon = true
        if (isShowLoading) {
            mCustomDialog?.hide()
            mCustomDialog?.setDialogTitle("Switching Companies, restart is needed")
            mCustomDialog?.show()
        }

    }

    /**
     * Empties the stored QR code and sharing values.
     */
    private fun resetQRCodeData() {
        AdvocatePreference.saveStringValue("qrCodeUrl", "")
        AdvocatePreference.saveStringValue("qrCodeImage", "")
        AdvocatePreference.saveStringValue("qr_code_link", "")
        AdvocatePreference.saveStringValue("sharing_permission_ordered", "")
    }
}
