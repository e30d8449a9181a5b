package com.meldelia.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.meldelia.interfaces.InternetConnection
import androidx.cardview.widget.CardView
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.AdvocateUserCompaniesJson
import com.meldelia.model.TrialHiddenValues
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
     * The companies of the login's "companies" preference: Gson's form of an org.json JSONArray,
     * {"values":[{"nameValuePairs":{...}}]}; none when it is unset.
     */
    fun getCompanies(tag: String): List<AdvocateUserCompaniesJson> {
        val companies = AdvocatePreference.getStringValue("companies", "")
        return try {
            Gson().fromJson(JsonParser.parseString(companies).asJsonObject["values"], Array<AdvocateUserCompaniesJson>::class.java).toList()
        } catch (e: Exception) {
            Log.e(tag, "No companies stored: ${e.message}")
            emptyList()
        }
    }

    /** 2: the share item invites advocates; 3: referrals take the self-consent (TCPA) steps. */
    @JvmField
    var TCPASelected: Int = 1

    fun getTCPASelected(): Int = TCPASelected

    /** A sales rep is logged in (flag true), or an advocate (flag false). */
    fun isSalesRepUserLogged(flag: Boolean): Boolean =
        (AdvocatePreference.getStringValue("advocate_salesrep", "") in arrayOf("1", "1.0", "true")) == flag

    /** The company lets its sales reps add advocates (design key addadvocator). */
    fun advocateRegistrationEnabled(): Boolean =
        AdvocatePreference.getStringValue("addadvocator", "0")!!.replace(".0", "") == "1"

    /** Fades the free-trial banner out. */
    fun animateView(view: CardView?) {
        view?.animate()?.alpha(0f)?.setDuration(300)?.withEndAction { view.visibility = View.GONE }
    }

    /** The users who dismissed the free-trial banner, per company. */
    fun getTrialHideList(): List<TrialHiddenValues> =
        Gson().fromJson(AdvocatePreference.getStringValue("trial_hide_list", "[]"), Array<TrialHiddenValues>::class.java).toList()

    fun saveTrialHideList(companyCode: String) {
        val hidden = getTrialHideList() + TrialHiddenValues(companyCode, AdvocatePreference.getStringValue("user_id", "")!!)
        AdvocatePreference.saveStringValue("trial_hide_list", Gson().toJson(hidden))
    }

    /** The company's upgrade_policy asks for this kind of upgrade ("soft" or "force"). */
    fun showUpgradeBanner(type: String): Boolean = AdvocatePreference.getStringValue("upgrade_type", "") == type

    fun isInactiveCompany(companyCode: String): Boolean {
        return companyCode.replace(".0", "") in inactiveCompanies
    }

    /** The server answers an inactive company with a message that says it is not active. */
    fun isInactiveMessage(message: String): Boolean {
        return message.contains("not active", ignoreCase = true)
    }

    /**
     * True when the device is online; otherwise a bar on the screen offers Retry, which calls
     * listener.Retry(pos).
     */
    fun isInternetConnected(context: Context, listener: InternetConnection, view: View, pos: Int): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        if (manager.activeNetworkInfo?.isConnected == true) return true
        Snackbar.make(view, "No internet connection", Snackbar.LENGTH_INDEFINITE)
            .setAction("Retry") { listener.Retry(pos) }.show()
        return false
    }

    /** Shows the empty_view include with the message. */
    fun setErrorLayoutVisible(emptyView: View, message: String) {
        emptyView.visibility = View.VISIBLE
        emptyView.findViewById<TextView>(R.id.tv_error_message).text = message
    }

    /**
     * The header button of a screen: a "+" that opens the add-referral screen; mode 1 (a monitoring
     * page) shows the home glyph instead and keeps the click the screen gave it.
     */
    fun addReferralFromAllScreen(button: TextView, context: Context, dialog: LoadingDialog, mode: Int = 0) {
        button.visibility = View.VISIBLE
        if (mode == 1) {
            button.typeface = AdvocateApp.fontAwesome
            button.text = context.getString(R.string.fa_home)
            return
        }
        button.setOnClickListener {
            context.startActivity(Intent().setClassName(context, "com.meldelia.ui.leadsdetails.AddLeadActivity"))
        }
    }

    /**
     * An SS Ambassador Connect build (R.string.app_type), where advocates may not edit their
     * profile; no AppType of this code base is one.
     */
    fun isAppSSAmbassadorConnect(context: Context, companyCode: String): Boolean =
        context.getString(R.string.app_type).startsWith("SS_AMBASSADOR")
}
