package com.meldelia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.meldelia.interfaces.InternetConnection
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.net.Uri
import android.widget.Toast
import androidx.navigation.findNavController
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import androidx.cardview.widget.CardView
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.FollowUps
import com.meldelia.model.NotificationSelfConsentReminder
import com.meldelia.model.AdvocateUserCompaniesJson
import com.meldelia.model.TrialHiddenValues
import com.meldelia.ui.leadsdetails.AddLeadActivity
import com.meldelia.ui.leadsdetails.ReferralHistoryActivity
import com.meldelia.ui.login.LoginActivity
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import java.io.InputStream
import java.io.OutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object AppConstants {

    /** The fieldsconfig version of the account form. */
    const val ACCOUNT_FIELDS_VERSION = 1

    /** The fieldsconfig version of the referral form. */
    const val REFERRAL_FIELDS_VERSION = 2

    /** The tab the referral history opens on. */
    var currentTabSelectPosition = 0

    /** The status names by status id (1 unverified ... 5 working), as the server names them. */
    val referralStatus = arrayOf("", "Unverified", "Verified", "Sold", "Closed", "Working")

    /** Call and other buttons that cannot be used. */
    const val disabledButtonBgColor = "#E0E0E0"
    const val disabledButtonTextColor = "#9E9E9E"

    /** The buttons of the sales rep's referral rows: the company's button colours. */
    val salesRepBtnColor: String
        get() = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "").takeUnless { it.isNullOrEmpty() } ?: "#129ed5"
    val salesRepBtnTextColor: String
        get() = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "").takeUnless { it.isNullOrEmpty() } ?: "#ffffff"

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

    /** The keys of the login answer that make up a session, and the user's stored app code. */
    private val sessionKeys = arrayOf("apiKey", "user_id", "role_id", "sales_rep_id", "advocate_salesrep", "email",
        "firstname", "lastname", "companies", "switchers", "wallet_access_token", "qrCodeUrl", "qrCodeImage", "qrCodeShareTex")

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
                AdvocatePreference.saveStringValue("advocate_tree_json", "[]")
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

    /**
     * 2: the share item invites advocates; 3: referrals take the self-consent (TCPA) steps. The
     * company design's tcpa_selected, stored with the design.
     */
    var TCPASelected: Int
        @JvmName("tcpaSelectedMode") get() = AdvocatePreference.getStringValue("tcpa_selected", "1")!!.substringBefore('.').toIntOrNull() ?: 1
        set(value) = AdvocatePreference.saveStringValue("tcpa_selected", value.toString())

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

    /** The label of referral status 1 (unverified) to 5 (working), as the server names it. */
    fun getGraphicDataStatus(status: Int): String = referralStatus[status]

    /**
     * True when the device is online; otherwise a message with a retry button shows on the anchor,
     * and the retry calls callback.Retry(position).
     */
    fun isInternetConnected(context: Context, callback: InternetConnection, anchor: View, position: Int): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        if (manager.activeNetworkInfo?.isConnected == true) return true
        Snackbar.make(anchor, R.string.no_internet, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.retry) { callback.Retry(position) }.show()
        return false
    }

    /** The share text with the link in it: the link is added when the text lacks it. */
    fun cleanUrl(url: String, text: String): String {
        val message = text.replace("\\/", "/").trim()
        return if (message.isEmpty()) url else if (message.contains(url)) message else "$message $url"
    }

    /** An HTML page of the message whose link (or, without it, the whole text) links to the URL. */
    fun getHtmlMessage(url: String, text: String): String {
        val message = if (text.contains(url)) text.replace(url, "<a href=\"$url\">$url</a>") else "<a href=\"$url\">$text</a>"
        return "<!DOCTYPE html>\n<html><body><p>$message</p></body></html>"
    }

    /**
     * The share sheet: copy, share to a referral (sales reps), e-mail (HTML), SMS and WhatsApp.
     * With finishOnShare the screen closes once an item is picked; onShared runs after it.
     */
    fun showBottomDialog(activity: Activity, inflater: LayoutInflater, shareText: String, htmlMessage: String,
                         finishOnShare: Boolean, onShared: (() -> Unit)?) {
        val dialog = BottomSheetDialog(activity)
        val sheet = inflater.inflate(R.layout.bottom_menu_qr_code, null)
        dialog.setContentView(sheet)
        sheet.findViewById<View>(R.id.ll_qrcode_share_referral).visibility = if (isSalesRepUserLogged(true)) View.VISIBLE else View.GONE
        val actions = mapOf<Int, () -> Unit>(
            R.id.ll_qrcode_share_clipboard to { ShareFeature.setClipboardText(shareText, activity) },
            R.id.ll_qrcode_share_referral to {
                currentTabSelectPosition = 0
                activity.startActivity(Intent(activity, ReferralHistoryActivity::class.java).putExtra("isShareReferral", true))
            },
            R.id.ll_qrcode_share_email to { ShareFeature.shareHtmlOnEmail(activity, htmlMessage, shareText) },
            R.id.ll_qrcode_share_sms to { ShareFeature.sharePostOnSMS(activity, shareText) },
            R.id.ll_qrcode_share_whatsapp to { ShareFeature.sharePostOnWhatsApp(activity, shareText) })
        actions.forEach { (id, action) ->
            sheet.findViewById<View>(id).setOnClickListener {
                dialog.dismiss()
                action()
                onShared?.invoke()
                if (finishOnShare) activity.finish()
            }
        }
        dialog.show()
    }

    /** The chat tab the inbox opens on: 0 groups, 1 recent chats, 2 contacts. */
    var currentChatTabSelectPosition = 1

    /** An id that went through a Double as text: "12.0" gives "12". */
    fun cleanFloat(value: String): String = value.removeSuffix(".0")

    fun copyStream(input: InputStream, output: OutputStream) {
        input.copyTo(output)
    }

    fun hideSoftKeyboard(context: Context, view: View?) {
        view ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The ION Solar build: prices hidden, "Referred by" shown. */
    fun isIonSolarApp(): Boolean = AdvocatePreference.getStringValue(WebKeys.NAME_IN_APP, "")!!.startsWith("ION Solar")

    /** The status label as the company's labels name it (key tab_<status>), else the server's name. */
    fun getTabMenuText(map: HashMap<String, String>, index: Int): String =
        map["tab_" + referralStatus[index].lowercase()] ?: referralStatus[index]

    /**
     * A server date ("2026-11-02 10:15:00" or "2026-11-02") as "Nov 2 2026", or with
     * "simple_year4d" as "11/02/2026"; null when it is no such date.
     */
    fun getFormattedDate(date: String, format: String = "default"): String? {
        val parsed = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull {
            try { SimpleDateFormat(it, Locale.US).parse(date) } catch (e: ParseException) { null }
        } ?: return null
        val pattern = when (format) {
            "simple_year4d" -> "MM/dd/yyyy"
            "simple" -> "MM/dd/yy h:mm a"
            else -> "MMM d yyyy"
        }
        return SimpleDateFormat(pattern, Locale.US).format(parsed)
    }

    /** The date as getFormattedDate gives it ("simple": "11/02/26 10:15 AM"), or as it came. */
    fun getStringFormattedDate(date: String, format: String): String = getFormattedDate(date, format) ?: date

    /** The followed leads: the sales rep's follow-ups list (pref follow_up_list, a JSON array). */
    private fun followUps(): JsonArray = try {
        JsonParser.parseString(AdvocatePreference.getStringValue("follow_up_list", "[]")).asJsonArray
    } catch (e: Exception) {
        JsonArray()
    }

    private fun leadIdOf(followUp: JsonElement): String = followUp.asJsonObject["lead_id"].asString.substringBefore('.')

    fun isBeingFollowed(leadId: String): Boolean = followUps().any { leadIdOf(it) == leadId }

    fun addFollowToLocalJson(followUp: FollowUps) {
        val list = followUps()
        list.add(Gson().toJsonTree(followUp))
        AdvocatePreference.saveStringValue("follow_up_list", list.toString())
    }

    fun removeFollowFromJSON(leadId: String) {
        val list = JsonArray()
        followUps().filter { leadIdOf(it) != leadId }.forEach { list.add(it) }
        AdvocatePreference.saveStringValue("follow_up_list", list.toString())
    }

    /** The company lets its users call referrals (design key can_contact_referrals, on unless "0"). */
    fun canContactReferrals(): Boolean = AdvocatePreference.getStringValue("can_contact_referrals", "1")!!.substringBefore('.') != "0"

    /** Something on the device can handle the call. */
    fun canExecuteCallsValidation(context: Context, intent: Intent): Boolean = intent.resolveActivity(context.packageManager) != null

    /** Shows the included empty_view with the message. */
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
            dialog.hide()
            WebKeys.ACTION = ""
            try {
                button.findNavController().navigate(R.id.action_global_addLeadFragment)
            } catch (e: IllegalStateException) {
                context.startActivity(Intent(context, AddLeadActivity::class.java))
            }
        }
    }

    /**
     * An SS Ambassador Connect build (R.string.app_type), where advocates may not edit their
     * profile; no AppType of this code base is one.
     */
    fun isAppSSAmbassadorConnect(context: Context, companyCode: String): Boolean =
        context.getString(R.string.app_type).startsWith("SS_AMBASSADOR")

    /**
     * Sends an unconsented referral the self-consent reminder: the server's reminder text goes by
     * SMS to the referral's phone.
     */
    fun triggerTextSend(leadId: String, context: Context) {
        val webApi = WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        WebCalls().getSelfConsentReminder(webApi, leadId, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                val reminder = Gson().fromJson(Gson().toJson(body), NotificationSelfConsentReminder::class.java).attributes
                context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + reminder.phone))
                    .putExtra("sms_body", reminder.self_consent_reminder))
            }

            override fun onFailureResponse(errorMessage: String) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }
        })
    }
}
