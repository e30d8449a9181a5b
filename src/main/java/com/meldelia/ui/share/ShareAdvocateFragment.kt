/*
 * Builds the My Network page for the tablet navigation graph on the phone layout and rewires the
 * layout's click handlers. init themes the bar and fills the suggested message from preferences,
 * then creates a SharePresenter and calls Retry(0). Retry requests the share permissions and the
 * user's amounts once the device is online. The presenter answers through ShareView:
 * onShareAdapter fills a three-column grid, and onShareInformation fills the amounts and stores
 * the training link. A grid tap maps the channel's name to a ShareFeature call.
 */
package com.meldelia.ui.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.interfaces.OnShareOption
import com.meldelia.model.MyNetworkUserModel
import com.meldelia.model.SharingList
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ShareFeature
import com.meldelia.web.WebKeys
import com.meldelia.web.WebServices

/**
 * My Network in the tablet host (the phone's MyNetworkActivity): the user's amounts and team, the
 * share grid, the suggested message, the invite link, team tiers and training.
 */
class ShareAdvocateFragment : BaseFragment(), ShareView, OnShareOption, InternetConnection {

    /**
     * Created in init before Retry(0), so Retry must not run before init.
     */
    private lateinit var presenter: SharePresenter
    /**
     * Stays null until onShareInformation runs. A tap on training before then only shows a toast.
     */
    private var trainingLink: String? = null

    /** ShareFeature's sharing by a channel's name. */
    private val shareBy = mapOf<String, (Context, String) -> Unit>(
        "Facebook" to ShareFeature::sendFaceBookPost, "X" to ShareFeature::sharePostOnTwitter, "Twitter" to ShareFeature::sharePostOnTwitter,
        "Whatsapp" to ShareFeature::sharePostOnWhatsApp, "Nextdoor" to ShareFeature::sharePostOnNextDoor,
        "Email" to ShareFeature::sharePostOnEmail, "Sms" to ShareFeature::sharePostOnSMS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_my_network, container, false)

    override fun init() {
        // The name is added only once, however often init runs.
        if (!WebKeys.localNavStack.contains("activity_share_advocate_divided")) WebKeys.localNavStack.add("activity_share_advocate_divided")
        val view = requireView()
        val bar = view.findViewById<View>(R.id.il_navigation_layout)
        ComponentColor.setNavigationBarTheme(bar, 1, mContext, null)
        // DBHelper supplies the title for this company, with "My Network" as the fallback passed
        // to it.
        bar.findViewById<TextView>(R.id.textTitle).text = DBHelper.getTitleName("left_my_network", mCompanyCode, "My Network")
        bar.findViewById<View>(R.id.imgBack).setOnClickListener { findNavController().popBackStack() }
        listOf(R.id.cl_top_menu_view, R.id.cl_bottom_menu_view).forEach {
            ComponentColor.setBackgroundColor(view.findViewById(it), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_COLOR.key, "#129ed5")!!)
        }
        ComponentColor.setButtonBorderDrawable(view.findViewById(R.id.btn_copy_to_clipboard))
        val message = view.findViewById<EditText>(R.id.ed_my_down_tier_suggest_message)
        // A stored literal "null" counts as no message, and the field ends up empty.
        message.setText(AdvocatePreference.getStringValue(WebKeys.AFFILIATE_MESSAGE, "")?.takeUnless { it == "null" })
        message.isFocusable = false
        // When there is no message, its label, its field and the copy button are all hidden.
        if (message.text.isEmpty()) listOf(R.id.tv_affiliate_suggested, R.id.btn_copy_to_clipboard, R.id.ed_my_down_tier_suggest_message)
            .forEach { view.findViewById<View>(it).visibility = View.GONE }
        // The message is copied trimmed, so surrounding blank lines are left out.
        view.findViewById<View>(R.id.btn_copy_to_clipboard).setOnClickListener { ShareFeature.setClipboardText(message.text.toString().trim(), mContext) }
        // the layout's android:onClick names the phone screen's handlers: replaced here
        onClick(R.id.ll_copy_affiliate_code, R.id.tv_icon_copy_affiliate_code, R.id.tv_copy_affiliate_code_hint) {
            // The invite link is built from the stored refer_your_code.
            ShareFeature.setClipboardText(ShareFeature.getInviteUrl(AdvocatePreference.getStringValue("refer_your_code", "")!!), mContext)
        }
        onClick(R.id.ll_team_tiers, R.id.tv_icon_team_tiers_member, R.id.tv_team_tier_hint) {
            // The user id is appended as a query parameter on the tier page address.
            openPage("Team Tiers", WebServices.LOAD_TIER_PAGE + "?user_id=" + AdvocatePreference.getStringValue("user_id", ""))
        }
        onClick(R.id.ll_training_document, R.id.tv_icon_training_document_link, R.id.tv_training_hint) {
            if (trainingLink.isNullOrEmpty()) Toast.makeText(mContext, "Training Document is not available", Toast.LENGTH_LONG).show()
            else openPage("Training Document", trainingLink!!)
        }
        presenter = SharePresenter(this, mCustomDialog)
        // Starts both loads with position 0.
        Retry(0)
    }

    private fun onClick(vararg ids: Int, action: () -> Unit) = ids.forEach { requireView().findViewById<View>(it).setOnClickListener { action() } }

    private fun openPage(title: String, link: String) = findNavController().navigate(R.id.loadInAppContentFragment,
        bundleOf("actionTitle" to title, "actionLink" to link, "isMonitoringShow" to "0"))

    /**
     * Retry is the InternetConnection callback and is also called directly from init. pos is
     * passed on to isInternetConnected.
     */
    override fun Retry(pos: Int) {
        // Neither request is sent while offline.
        if (AppConstants.isInternetConnected(mContext, this, requireView(), pos)) {
            presenter.getSharePermissionList(hashMapOf("user_id" to AdvocatePreference.getStringValue("user_id", "")!!,
                WebKeys.DesignAPIKeys.COMPANY_ID.key to AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!,
                "device_type" to "Android"))
            presenter.getUserAmountDetails()
        }
    }

    override fun onShareAdapter(list: ArrayList<SharingList>) {
        val grid = requireView().findViewById<RecyclerView>(R.id.rv_share_menu_option)
        // An empty list hides the grid rather than leaving a blank area.
        grid.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        grid.layoutManager = GridLayoutManager(mContext, 3)
        // Screen 1, one label line, labels shown. Taps come back to this fragment as
        // OnShareOption.
        grid.adapter = ShareAdapter(list, this, 1, 1, true)
    }

    override fun onShowShareOptions() {}

    override fun onShareInformation(myNetworkUser: Any) {
        val model = myNetworkUser as MyNetworkUserModel
        // A non-"1" answer toasts its message and leaves the amounts and the training link
        // unchanged.
        if (model.success != "1") return showToast(model.message)
        val view = requireView()
        // Two decimals in the device's default locale. For example, 12.5 is shown as "$12.50".
        view.findViewById<TextView>(R.id.tv_my_down_tier_earned).text = "$" + String.format("%.2f", model.result.totalEarned)
        view.findViewById<TextView>(R.id.tv_my_down_tier_member).text = model.result.teamMembers.toString()
        view.findViewById<TextView>(R.id.tv_my_down_tier_pending).text = "$" + String.format("%.2f", model.result.pendingAmt)
        trainingLink = model.result.how_app_works
    }

    /**
     * The single-argument callback does nothing. ShareAdapter uses the two-argument one.
     */
    override fun onShareClick(content: SharingList) {}

    override fun onShareClick(content: SharingList, linkString: String) {
        // A channel name missing from shareBy does nothing.
        shareBy[content.sharingName]?.invoke(mContext, linkString)
    }

    override fun onErrorMessage(errorMessage: String) = showToast(errorMessage)
}
