/*
 * Builds the home screen and routes its events. onViewCreated picks the menu list, creates a
 * DashboardPresenter on the view's lifecycle scope and calls triggerRefresh. triggerRefresh hides
 * the role-specific panels and asks the presenter to load. The presenter then calls back through
 * the OnDashboardView methods below to fill the menu, notifications, bonus title, chart or
 * sales-rep panel. Menu taps reach onMenuSelection, which opens a screen as an Activity or, under
 * FragmentViewActivity, through the navigation graph. A 401, an inactive user and a logout request
 * all lead to killSession.
 */
package com.meldelia.ui.dashborad

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.databinding.FragmentTrialModalBinding
import com.meldelia.interfaces.onMenuClickListener
import com.meldelia.model.BonusModel
import com.meldelia.model.DashboardSalesRepResult
import com.meldelia.model.LeftMenuResult
import com.meldelia.model.TrialModel
import com.meldelia.ui.createaccount.CreateAccountActivity
import com.meldelia.ui.chat.InboxActivity
import com.meldelia.ui.LoadInAppContentActivity
import com.meldelia.ui.MeldeliaWebView
import com.meldelia.ui.downtier.DownTierActivity
import com.meldelia.ui.downtier.MyNetworkActivity
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.updateprofile.SettingActivity
import com.meldelia.ui.wallet.AdvocateWalletActivity
import com.meldelia.web.WebServices
import com.meldelia.ui.leadsdetails.FollowUpActivity
import com.meldelia.ui.leadsdetails.AddLeadActivity
import com.meldelia.ui.leadsdetails.ReferralHistoryActivity
import com.meldelia.ui.notifications.NotificationAdapter
import com.meldelia.ui.project.ProjectListActivity
import com.meldelia.ui.qrcode.QRCodeActivity
import com.meldelia.ui.salesRep.AdvocatesTreeActivity
import com.meldelia.ui.trial.TrialDialog
import com.meldelia.utils.AppConstants
import com.meldelia.web.WebKeys
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The home screen's content: the free-trial banner, the advocate's chart or the sales rep's
 * dashboard with its legend, the notifications, and the menu: its own list on a phone, the side
 * menu of the tablet host.
 */
class DashBoardFragment : Fragment(), OnDashboardView, onMenuClickListener {

    /**
     * Created in onViewCreated before the first triggerRefresh, which needs it.
     */
    private lateinit var presenter: DashboardPresenter
    /**
     * In the tablet host this is the activity's side menu, not a view of this fragment, so
     * onSetLeftMenu and onBonusResponse act on the activity's list there.
     */
    private lateinit var menuList: RecyclerView
    /**
     * True only when the host activity is FragmentViewActivity; it decides where the menu lives
     * and how each screen opens.
     */
    private var isTablet = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isTablet = requireActivity() is FragmentViewActivity
        menuList = if (isTablet) requireActivity().findViewById(R.id.rv_side_menu) else view.findViewById(R.id.rv_dashboard_menu)
        // The fragment's own menu is hidden in the tablet host, where the side menu takes its
        // place.
        view.findViewById<View>(R.id.rv_dashboard_menu).visibility = if (isTablet) View.GONE else View.VISIBLE
        // All three lists get a vertical linear layout before any adapter arrives.
        listOf(menuList, view.findViewById(R.id.rv_legend), view.findViewById<RecyclerView>(R.id.rv_notifications))
            .forEach { it.layoutManager = LinearLayoutManager(requireContext()) }
        val banner = view.findViewById<CardView>(R.id.cv_trial_banner)
        banner.setOnClickListener {
            // The dialog goes on the child fragment manager, so it belongs to this fragment, and
            // it is handed the banner card.
            TrialDialog(FragmentTrialModalBinding.inflate(layoutInflater), banner).show(childFragmentManager, "")
        }
        // The presenter's coroutines run on the view's lifecycle scope, so they are cancelled when
        // the view is destroyed and their requireView calls do not outlive it.
        presenter = DashboardPresenter(this, viewLifecycleOwner.lifecycleScope)
        triggerRefresh()
    }

    private fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

    override fun onMenuSelection(position: Int, item: LeftMenuResult) {
        // Each key maps to one screen; unknown keys do nothing, and "chat"/"messaging",
        // "share"/"my_network" and the two wallet keys share targets. In the tablet host, four
        // branches navigate by global actions with no arguments, the open() branches pass their
        // extras, and "add_advocate" always starts an Activity. For "stages" the link is
        // LOAD_ADVOCATRSTAGRS_PAGE + "?user_id=" + the saved id, with isMonitoringShow "1";
        // "videos" uses LOAD_VIDEOS_PAGE with "0".
        when (item.key) {
            "switch_to_advocate_view" -> presenter.switchToAdvocateView()
            "my_app_code" -> if (isTablet) findNavController().navigate(R.id.action_global_qrCodeFragment) else startActivity(Intent(requireContext(), QRCodeActivity::class.java))
            "advocates" -> if (isTablet) findNavController().navigate(R.id.action_global_advocatesTreeFragment) else startActivity(Intent(requireContext(), AdvocatesTreeActivity::class.java))
            "projects_sr" -> if (isTablet) findNavController().navigate(R.id.action_global_projectListFragment) else startActivity(Intent(requireContext(), ProjectListActivity::class.java))
            "add_advocate" -> startActivity(Intent(requireContext(), CreateAccountActivity::class.java).putExtra("accountType", "advocate"))
            "chat", "messaging" -> if (isTablet) findNavController().navigate(R.id.action_global_inboxFragment) else startActivity(Intent(requireContext(), InboxActivity::class.java))
            "settings" -> open(Intent(requireContext(), SettingActivity::class.java), R.id.settingFragment)
            "downtiers" -> open(Intent(requireContext(), DownTierActivity::class.java), R.id.downTierFragment)
            "share", "my_network" -> open(Intent(requireContext(), MyNetworkActivity::class.java), R.id.shareAdvocateFragment)
            "my_wallet", "meldelia_wallet" -> open(Intent(requireContext(), AdvocateWalletActivity::class.java), R.id.advocateWalletFragment)
            "documents" -> open(Intent(requireContext(), LoadInAppContentActivity::class.java).putExtra("actionTitle", item.label)
                .putExtra("actionLink", WebServices.LOAD_DOCUMENT_PAGE).putExtra("isMonitoringShow", "0").putExtra("addAuthHeader", true), R.id.loadInAppContentFragment)
            "videos", "stages" -> open(Intent(requireContext(), MeldeliaWebView::class.java).putExtra("actionTitle", item.label)
                .putExtra("actionLink", (if (item.key == "videos") WebServices.LOAD_VIDEOS_PAGE else WebServices.LOAD_ADVOCATRSTAGRS_PAGE) +
                    "?user_id=" + AdvocatePreference.getStringValue("user_id", ""))
                .putExtra("isMonitoringShow", if (item.key == "stages") "1" else "0"), R.id.meldeliaWebViewFragment)
            "privacy_policy" -> open(Intent(requireContext(), LoadInAppContentActivity::class.java).putExtra("actionTitle", item.label)
                .putExtra("isPrivacyPolicyValue", true).putExtra("isMonitoringShow", "0"), R.id.loadInAppContentFragment)
            "referral_history" -> open(Intent(requireContext(), ReferralHistoryActivity::class.java), R.id.referralHistoryFragment)
            "follow_ups" -> open(Intent(requireContext(), FollowUpActivity::class.java), R.id.followUpFragment)
            "add_referral" -> {
                // WebKeys.ACTION is shared global state; it is cleared here before the lead screen
                // opens.
                WebKeys.ACTION = ""
                open(Intent(requireContext(), AddLeadActivity::class.java), R.id.addLeadFragment)
            }
        }
    }

    /** Set once the session ends: the home's other refused requests end it no more. */
    private var sessionEnded = false

    /**
     * Runs on a 401 in onErrorMessage, on onUserInActive and on triggerLogout. The toast shows
     * only for a non-null msg, and the host must be a BaseActivity or the cast throws.
     */
    override fun killSession(msg: String?) {
        if (sessionEnded) return
        // Set before the logout call, so any later call returns at once.
        sessionEnded = true
        msg?.let { showToast(it) }
        AppConstants.userLogOut(requireActivity(), (requireActivity() as BaseActivity).mCustomDialog)
    }

    /**
     * Receives the message of a successful changeNotification in the presenter.
     */
    override fun onReadNotification(message: String) = showToast(message)

    /**
     * The lead id is not used; the whole dashboard is reloaded.
     */
    override fun onTriggerUpdateFollowUps(leadId: String) = triggerRefresh()

    override fun onUserInActive(userMessage: String) = killSession(userMessage)

    override fun onErrorMessage(errorMessage: String) = showToast(errorMessage)

    /** A refused session (HTTP 401) ends it; other errors are shown. */
    override fun onErrorMessage(errorMessage: String, type: Int, httpCode: Int) {
        // The type is not used. For example, a 401 turns the presenter's "Server error 401" into
        // the session_ended text and logs out.
        if (httpCode == 401) killSession(getString(R.string.session_ended)) else onErrorMessage(errorMessage)
    }

    override fun triggerLogout(msg: String?) = killSession(msg)

    override fun onSetLeftMenu(list: List<LeftMenuResult>) {
        // A new adapter replaces the old one on each load; it is given this fragment, so taps come
        // back to onMenuSelection.
        menuList.adapter = LeftNavigationMenuAdapter(list, this, isTablet, AppConstants.isSalesRepUserLogged(true))
    }

    override fun triggerRefresh() {
        val view = requireView()
        // Both role panels are hidden before loading, so after a role switch the other role's
        // panel does not stay. Only the matching result makes one visible again.
        view.findViewById<View>(R.id.ll_sales_rep_dashboard).visibility = View.GONE
        view.findViewById<View>(R.id.tv_chart_data).visibility = View.GONE
        // The saved design colors, with defaults #129ed5 and #212121, are used by the presenter
        // only for a sales rep's static menu.
        presenter.loadDashboard(
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "#129ed5")!!,
            AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_LEFT_MENU_TEXT_COLOR.key, "#212121")!!,
            isTablet)
    }

    override fun onNotificationView(adapter: NotificationAdapter, viewType: Int) {
        requireView().findViewById<RecyclerView>(R.id.rv_notifications).adapter = adapter
        // The empty text shows exactly when the adapter holds no items; viewType is not used.
        requireView().findViewById<View>(R.id.tv_no_notifications).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /** The unread counter of the messaging row comes with the bonus data. */
    override fun onBonusResponse(serverResponse: BonusModel) {
        requireView().findViewById<TextView>(R.id.tv_dashboard_title).text = serverResponse.result.title
        // The contact-us icon is looked up in the host activity and may be absent there.
        // show_contact_us "0" hides it; any other value shows it.
        requireActivity().findViewById<View>(R.id.iv_dashboard_contactus)?.visibility = if (serverResponse.result.show_contact_us == "0") View.GONE else View.VISIBLE
        // Rebinds the menu rows; the presenter saves "unreadMessage" just before this call.
        menuList.adapter?.notifyDataSetChanged()
    }

    override fun onSalesRepDashboardResult(dashboard: DashboardSalesRepResult) {
        requireView().findViewById<View>(R.id.ll_sales_rep_dashboard).visibility = View.VISIBLE
        // Fills the sales_rep_counts string with the referral count, then the advocate count.
        requireView().findViewById<TextView>(R.id.tv_sales_rep_counts).text =
            getString(R.string.sales_rep_counts, dashboard.referral_count, dashboard.advocate_count)
    }

    override fun onSalesRepChartLoad(dashboard: DashboardSalesRepResult) {
        // Labels and colors are paired by index. For example, a status "Closed" with 3 referrals
        // gives "Closed (3)". A bad color makes Color.parseColor throw, and since this runs inside
        // the presenter's call block, that becomes an error toast.
        val graphics = dashboard.graphic_data
        requireView().findViewById<RecyclerView>(R.id.rv_legend).adapter = LegendAdapter(
            ArrayList(graphics.map { "${it.status_label} (${it.referral_count})" }),
            ArrayList(graphics.map { Color.parseColor(it.status_graphic_color) }))
    }

    /** The chart's figures, one "label: value" line each. */
    override fun onChartData(chartValue: String) {
        // The text is one line per key: {"leads":4,"closed":1} gives "leads: 4" and "closed: 1". A
        // JSON parse error is caught by the presenter's call block and shown as a toast.
        val chart = JSONObject(chartValue)
        requireView().findViewById<TextView>(R.id.tv_chart_data).apply {
            text = chart.keys().asSequence().joinToString("\n") { "$it: ${chart.get(it)}" }
            visibility = View.VISIBLE
        }
    }

    /**
     * Checks the banner again once the company data has loaded.
     */
    override fun companyDataLoadFinish() = freeTrialValidation()

    /**
     * The banner shows while the company's data says the sales-rep app is on a free trial and
     * this user has not dismissed it for this company.
     */
    override fun freeTrialValidation() {
        val banner = requireView().findViewById<CardView>(R.id.cv_trial_banner)
        // Trial data that cannot be parsed leaves trial null, which hides the banner.
        val trial = try {
            Gson().fromJson(AdvocatePreference.getStringValue("sales_rep_app_free_trial", ""), TrialModel::class.java)
        } catch (e: Exception) {
            null
        }
        val companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")!!
        val userId = AdvocatePreference.getStringValue("user_id", "")!!
        // A dismissal counts only when both the company code and the user id match, so another
        // user of the same company still sees the banner.
        val hidden = AppConstants.getTrialHideList().any { it.companyCode == companyCode && it.userId == userId }
        if (trial != null && trial.banner_visibility && !hidden) {
            requireView().findViewById<TextView>(R.id.tv_trial_banner_message).text = trial.banner_message
            banner.visibility = View.VISIBLE
        } else {
            banner.visibility = View.GONE
        }
    }

    /** An advocate's screen: its Activity on a phone; in the tablet host, its fragment with the same extras. */
    private fun open(intent: Intent, destination: Int) {
        if (isTablet) findNavController().navigate(destination, intent.extras) else startActivity(intent)
    }
}
