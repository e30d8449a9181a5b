package com.meldelia.utils

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.ui.login.LoginActivity
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper

object AppConstants {

    /** The fieldsconfig version of the account form. */
    const val ONE = 1

    /** The mandatory fields of the form on screen, by field code: true once the field is valid. */
    val viewValidationAll = HashMap<String, Boolean>()

    /** Companies that are known to be inactive: their codes never reach the server. */
    private val inactiveCompanies = arrayOf("32421")

    /** The Authorization header: the logged-in user's apiKey. */
    val authHeaderV2: String
        get() = "Bearer " + AdvocatePreference.getStringValue("apiKey", "")

    /**
     * Companies with a launcher icon of their own (the alias com.referusnow.companycode_<code> in
     * AndroidManifest.xml), by company code, with their icons. setCompanies fills it and
     * WebKeys.appIconList.
     */
    val referProCompanies = HashMap<String, Int>()

    fun setCompanies() {
        referProCompanies["1001"] = R.mipmap.ic_launcher_1001
        WebKeys.appIconList.clear()
        WebKeys.appIconList.add(WebKeys.DEFAULT_LAUNCHER)
        referProCompanies.keys.forEach { WebKeys.appIconList.add("com.referusnow.companycode_$it") }
    }

    /**
     * Shows the stored company's own icon; true when it has none, and the default icon is shown.
     */
    fun setCompanyImage(imageView: ImageView): Boolean {
        val icon = referProCompanies[AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")]
        imageView.setImageResource(icon ?: R.mipmap.ic_launcher)
        return icon == null
    }

    /** The keys of the login answer that make up a session. */
    private val sessionKeys = arrayOf("apiKey", "user_id", "role_id", "sales_rep_id", "advocate_salesrep", "email",
        "firstname", "lastname", "companies", "switchers", "wallet_access_token")

    /**
     * Ends the session on the server, clears it here whatever the server answers, and goes back
     * to the login.
     */
    fun userLogOut(context: Context, dialog: LoadingDialog) {
        dialog.setDialogTitle("Logging out...")
        dialog.show()
        val webApi = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
        WebCalls().userLogout(webApi, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) = endSession()

            override fun onFailureResponse(errorMessage: String) = endSession()

            private fun endSession() {
                dialog.hide()
                sessionKeys.forEach { AdvocatePreference.saveStringValue(it, "") }
                context.startActivity(Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        })
    }

    /**
     * Whether the logged-in user's sales-rep flag (pref advocate_salesrep, "1" for a sales rep) is
     * the given one.
     */
    fun isSalesRepUserLogged(flag: Boolean): Boolean =
        (AdvocatePreference.getStringValue("advocate_salesrep", "") in arrayOf("1", "1.0", "true")) == flag

    fun isInactiveCompany(companyCode: String): Boolean {
        return companyCode.replace(".0", "") in inactiveCompanies
    }

    /** The server answers an inactive company with a message that says it is not active. */
    fun isInactiveMessage(message: String): Boolean {
        return message.contains("not active", ignoreCase = true)
    }
}
