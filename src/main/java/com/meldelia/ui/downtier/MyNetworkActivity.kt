/*
 * Shows the user's network summary: the total earned and pending amounts, the team member count, a
 * suggested share message, share buttons and links to training and team tiers. On init it colours
 * the views from stored preferences and fills in the share message. It then asks SharePresenter
 * for the share options and the account figures, each only after a connectivity check. The
 * presenter answers through the ShareView callbacks. onShareAdapter builds the share grid, and
 * onShareInformation fills in the figures and stores the training link that trainingDocument
 * opens. Retry maps indices 0 and 1, the same numbers passed to the connectivity checks, back to
 * those two requests.
 */
package com.meldelia.ui.downtier

import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.interfaces.OnShareOption
import com.meldelia.model.MyNetworkUserModel
import com.meldelia.model.SharingList
import com.meldelia.ui.LoadInAppContentActivity
import com.meldelia.ui.share.ShareAdapter
import com.meldelia.ui.share.SharePresenter
import com.meldelia.ui.share.ShareView
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ShareFeature
import com.meldelia.web.WebKeys
import com.meldelia.web.WebKeys.AFFILIATE_MESSAGE
import com.meldelia.web.WebKeys.DesignAPIKeys.APP_TEXT_COLOR
import com.meldelia.web.WebKeys.DesignAPIKeys.COMPANY_ID
import com.meldelia.web.WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR
import com.meldelia.web.WebKeys.GetDesignAPIKeys.APP_TAB_COLOR
import com.meldelia.web.WebKeys.GetDesignAPIKeys.APP_TAB_TEXT_COLOR
import com.meldelia.web.WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR
import com.meldelia.web.WebServices

import kotlinx.android.synthetic.main.activity_my_network.*

import org.json.JSONException

class MyNetworkActivity : BaseActivity(), ShareView, OnShareOption, InternetConnection {

    /**
     * Created in init before either request runs; the request methods and Retry read it, so
     * calling them before init throws UninitializedPropertyAccessException.
     */
    lateinit var mSharePresenter: SharePresenter
    lateinit var share_message: String
    /**
     * Null until init sets it to empty; a successful account response replaces it with
     * result.how_app_works, and trainingDocument opens it only when it is non-null and non-empty.
     */
    private var trainingLinks: String? = null

    override fun getLayout(): Int = R.layout.activity_my_network


    override fun init() {
        trainingLinks = ""

        // The presenter must exist before the two request calls below, since both go through it.
        mSharePresenter = SharePresenter(this, mCustomDialog)
        // Theming runs first so the views are coloured before the share message and the server
        // data fill them.
        setScreenTheme()
        setDataInformation()
        getSharePermission()
        getUserAccountDetails()
        // Copies the message field's text with surrounding whitespace trimmed, so an all-space
        // message copies as empty text.
        findViewById<Button>(R.id.btn_copy_to_clipboard).setOnClickListener {
            ShareFeature.setClipboardText(findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).text.toString().trim(), this)
        }
    }


    /*
   Get user permissions
  */


    private fun getSharePermission() {
        // Index 0 tags this request, so Retry(0) repeats it.
        if (AppConstants.isInternetConnected(this@MyNetworkActivity, this@MyNetworkActivity, cl_my_downtier_network, 0)) {
            val params = HashMap<String, String>()
            // The !! throws NullPointerException if the preference read returns null instead of
            // the given "" default.
            params["user_id"] = AdvocatePreference.getStringValue("user_id", "")!!
            params[COMPANY_ID.getKey()] = AdvocatePreference.getStringValue(COMPANY_ID.getKey(), "")!!
            params["device_type"] = "Android"
            mSharePresenter.getSharePermissionList(params)
        }
    }

    /*
    Get user account details
   */

    private fun getUserAccountDetails() {
        // Index 1 tags this request, so Retry(1) repeats it.
        if (AppConstants.isInternetConnected(this@MyNetworkActivity, this@MyNetworkActivity, cl_my_downtier_network, 1)) {
            mSharePresenter.getUserAmountDetails()
        }
    }

    /*
   Set user share message
  */
    private fun setDataInformation() {
        // A stored literal text "null" and an empty value both count as no message; any other
        // value is read again and shown.
        val string_share_message = AdvocatePreference.getStringValue(AFFILIATE_MESSAGE, "")!!
        // The title lookup gets the company code and "My Network" as the default text.
        il_navigation_layout.findViewById<TextView>(R.id.textTitle).text = DBHelper.getTitleName("left_my_network", mCompanyCode, "My Network")
        il_navigation_layout.findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        val shareMessage = if (string_share_message == "null" || string_share_message == null || string_share_message.isEmpty()) "" else
            AdvocatePreference.getStringValue(AFFILIATE_MESSAGE, "")!!


        // With no message, the label, the copy button and the field are hidden together, so no
        // empty box or useless copy button is left on screen.
        if (shareMessage.length == 0) {
            tv_affiliate_suggested.visibility = View.GONE
            btn_copy_to_clipboard.visibility = View.GONE
            ed_my_down_tier_suggest_message.visibility = View.GONE
        } else {
            // Not focusable, so the text can't be edited, but ScrollingMovementMethod still lets a
            // long message scroll inside the field.
            ed_my_down_tier_suggest_message.isFocusable = false
            ed_my_down_tier_suggest_message.isVerticalScrollBarEnabled = true
            ed_my_down_tier_suggest_message.movementMethod = ScrollingMovementMethod()
            tv_affiliate_suggested.visibility = View.VISIBLE
            btn_copy_to_clipboard.visibility = View.VISIBLE
            ed_my_down_tier_suggest_message.visibility = View.VISIBLE
            ed_my_down_tier_suggest_message.setText(shareMessage)
        }
    }

    /*
    Set Screen Theme
   */
    private fun setScreenTheme() {
        // Colours come in four groups. Icons, hints and dividers of the menu rows use the tab text
        // colour. The two menu backgrounds use the tab colour. The figures and their hints use the
        // toolbar text colour. The suggestion labels use the app text colour.
        ComponentColor.setNavigationBarTheme(il_navigation_layout, 1, this@MyNetworkActivity, iv_my_downtier_main_image)
        // The Font Awesome typeface is needed so these text views draw their icon glyphs.
        tv_icon_copy_affiliate_code.typeface = AdvocateApp.fontAwesome
        tv_icon_team_tiers_member.typeface = AdvocateApp.fontAwesome
        tv_icon_training_document_link.typeface = AdvocateApp.fontAwesome
        ComponentColor.setTextColor(tv_icon_copy_affiliate_code, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_icon_team_tiers_member, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_icon_training_document_link, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_training_hint, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_copy_affiliate_code_hint, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_team_tier_hint, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_team_tier_divider, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_training_document_divider, AdvocatePreference.getStringValue(APP_TAB_TEXT_COLOR.getKey(), "")!!)

        ComponentColor.setBackgroundColor(cl_top_menu_view, AdvocatePreference.getStringValue(APP_TAB_COLOR.getKey(), "")!!)
        ComponentColor.setBackgroundColor(cl_bottom_menu_view, AdvocatePreference.getStringValue(APP_TAB_COLOR.getKey(), "")!!)

        ComponentColor.setTextColor(tv_pending_amount_hint, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_team_member_hint, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_total_earned_hint, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_my_down_tier_pending, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_my_down_tier_member, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_my_down_tier_earned, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_team_member_divider, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_total_earned_divider, AdvocatePreference.getStringValue(APP_TOOLBAR_TEXT_COLOR.getKey(), "")!!)


        ComponentColor.setTextColor(tv_affiliate_suggested, AdvocatePreference.getStringValue(APP_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setTextColor(tv_shared_suggested, AdvocatePreference.getStringValue(APP_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setButtonBorderDrawable(btn_copy_to_clipboard)
        ComponentColor.setTextColor(btn_copy_to_clipboard, AdvocatePreference.getStringValue(APP_BUTTON_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setEditTextBoarderLayoutColor(ed_my_down_tier_suggest_message, AdvocatePreference.getStringValue(APP_TEXT_COLOR.getKey(), "")!!)
        ComponentColor.setEditTextColor(ed_my_down_tier_suggest_message)
    }

    /**
     * Has a View parameter so it can serve as a click handler. It opens LoadInAppContentActivity
     * with the training link and a fixed title; without a link it shows a toast instead.
     */
    fun trainingDocument(view: View) {
        if (trainingLinks != null && trainingLinks!!.isNotEmpty() && trainingLinks != null) {
            startActivity(Intent(this@MyNetworkActivity, LoadInAppContentActivity::class.java)
                    .putExtra("actionTitle", "Training Document")
                    .putExtra("actionLink", trainingLinks)
                    .putExtra("isMonitoringShow", "0"))
        } else Toast.makeText(this, "Training Document is not available", Toast.LENGTH_LONG).show()
    }

    /**
     * Builds the invite URL from the stored referral code and copies it to the clipboard rather
     * than opening a share sheet.
     */
    fun shareAffiliateCode(view: View) {
        val referCode = AdvocatePreference.getStringValue("refer_your_code", "")!!
        val mUrl = ShareFeature.getInviteUrl(referCode)
        ShareFeature.setClipboardText(mUrl, this)
    }

    /**
     * The link is the tier page with the stored user id appended as a query, e.g. id 42 gives
     * LOAD_TIER_PAGE + "?user_id=42".
     */
    fun onTeamTierClick(view: View) {
        startActivity(Intent(this@MyNetworkActivity, LoadInAppContentActivity::class.java)
                .putExtra("actionTitle", "Team Tiers")
                .putExtra("actionLink", WebServices.LOAD_TIER_PAGE + "?user_id=" +
                        AdvocatePreference.getStringValue("user_id", ""))
                .putExtra("isMonitoringShow", "0"))
    }

    /**
     * An empty list hides the grid. Otherwise options go three per row, so seven options give
     * three rows, the last holding one.
     */
    override fun onShareAdapter(list: ArrayList<SharingList>) {
        if (list.isEmpty()) rv_share_menu_option.visibility = View.GONE
        else {
            rv_share_menu_option.layoutManager = GridLayoutManager(this, 3)
            rv_share_menu_option.adapter = ShareAdapter(list, this@MyNetworkActivity, 1, 1, true)
        }
    }

    override fun onShowShareOptions() {
    }

    override fun onShareInformation(myNetworkUser: Any) {
        try {
            // The cast expects a MyNetworkUserModel, and only JSONException is caught below.
            val myNetworkUserModel = myNetworkUser as MyNetworkUserModel
            Log.e("MyNetwork", "dadas: $myNetworkUserModel")
            when {
                // Success is the text "1"; any other value shows the server's message as a toast
                // and leaves the figures unchanged.
                myNetworkUserModel.success == "1" -> {
                    val result = myNetworkUserModel.result
                    // Each amount goes through toString() so any stored type becomes text before
                    // parsing; a non-numeric value throws NumberFormatException.
                    val totalEarned = result.totalEarned.toString().toDouble()
                    val pendingAmt = result.pendingAmt.toString().toDouble()

                    // Formats with two decimals after a dollar sign, e.g. 12.5 shows as "$12.50"
                    // and 3 as "$3.00".
                    tv_my_down_tier_earned.text = "$" + String.format("%.2f", totalEarned)
                    tv_my_down_tier_member.text = result.teamMembers.toString()
                    tv_my_down_tier_pending.text = "$" + String.format("%.2f", pendingAmt)
                    // Kept for trainingDocument; until this runs, the training link stays empty
                    // and tapping it only shows the toast.
                    trainingLinks = result.how_app_works
                }
                else -> Toast.makeText(this, myNetworkUserModel.message, Toast.LENGTH_SHORT).show()
            }

        } catch (e: JSONException) {
            // On a JSON error the trace is printed and its message shown as a toast; earlier
            // values stay on screen.
            e.printStackTrace()
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }

    }

    override fun onShareClick(content: SharingList) {
    }

    override fun onShareClick(content: SharingList, linkString: String) {
        // Dispatches on the option's display name; "X" and "Twitter" share one handler, and any
        // name not listed does nothing.
        when (content.sharingName) {

            "Facebook" -> {
                ShareFeature.sendFaceBookPost(this@MyNetworkActivity, linkString)
            }

            "X",
            "Twitter" -> ShareFeature.sharePostOnTwitter(this@MyNetworkActivity, linkString)

            "Whatsapp" -> ShareFeature.sharePostOnWhatsApp(this@MyNetworkActivity, linkString)

            "Nextdoor" -> ShareFeature.sharePostOnNextDoor(this@MyNetworkActivity, linkString)

            "Email" -> ShareFeature.sharePostOnEmail(this@MyNetworkActivity, linkString)

            "Sms" -> ShareFeature.sharePostOnSMS(this@MyNetworkActivity, linkString)
        }
    }

    override fun onErrorMessage(errorMessage: String) {
    }

    /**
     * pos is the index given to isInternetConnected: 0 repeats the permission request, 1 repeats
     * the account request, and any other value is ignored.
     */
    override fun Retry(pos: Int) {
        when (pos) {
            0 -> getSharePermission()
            1 -> getUserAccountDetails()
        }
    }
}
