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
import com.meldelia.ui.leadsdetails.FollowUpActivity
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.leadsdetails.AddLeadActivity
import com.meldelia.ui.leadsdetails.ReferralHistoryActivity
import com.meldelia.ui.notifications.NotificationAdapter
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

    private lateinit var presenter: DashboardPresenter
    private lateinit var menuList: RecyclerView
    private var isTablet = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isTablet = requireActivity() is FragmentViewActivity
        menuList = if (isTablet) requireActivity().findViewById(R.id.rv_side_menu) else view.findViewById(R.id.rv_dashboard_menu)
        view.findViewById<View>(R.id.rv_dashboard_menu).visibility = if (isTablet) View.GONE else View.VISIBLE
        listOf(menuList, view.findViewById(R.id.rv_legend), view.findViewById<RecyclerView>(R.id.rv_notifications))
            .forEach { it.layoutManager = LinearLayoutManager(requireContext()) }
        val banner = view.findViewById<CardView>(R.id.cv_trial_banner)
        banner.setOnClickListener {
            TrialDialog(FragmentTrialModalBinding.inflate(layoutInflater), banner).show(childFragmentManager, "")
        }
        presenter = DashboardPresenter(this, viewLifecycleOwner.lifecycleScope)
        triggerRefresh()
    }

    private fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

    override fun onMenuSelection(position: Int, item: LeftMenuResult) {
        when (item.key) {
            "switch_to_advocate_view" -> presenter.switchToAdvocateView()
            "referral_history" -> open(R.id.action_global_referralHistoryFragment, ReferralHistoryActivity::class.java)
            "follow_ups" -> open(R.id.action_global_followUpFragment, FollowUpActivity::class.java)
            "add_referral" -> {
                WebKeys.ACTION = ""
                open(R.id.action_global_addLeadFragment, AddLeadActivity::class.java)
            }
        }
    }

    /** A menu row's screen: in the tablet host's navigation, or as its phone Activity. */
    private fun open(action: Int, activity: Class<*>) {
        if (isTablet) findNavController().navigate(action) else startActivity(Intent(requireContext(), activity))
    }

    override fun killSession(msg: String?) {
        msg?.let { showToast(it) }
        AppConstants.userLogOut(requireActivity(), (requireActivity() as BaseActivity).mCustomDialog)
    }

    override fun onReadNotification(message: String) = showToast(message)

    override fun onTriggerUpdateFollowUps(leadId: String) = triggerRefresh()

    override fun onUserInActive(userMessage: String) = killSession(userMessage)

    override fun onErrorMessage(errorMessage: String) = showToast(errorMessage)

    /** A refused session (HTTP 401) ends it; other errors are shown. */
    override fun onErrorMessage(errorMessage: String, type: Int, httpCode: Int) {
        if (httpCode == 401) killSession(getString(R.string.session_ended)) else onErrorMessage(errorMessage)
    }

    override fun triggerLogout(msg: String?) = killSession(msg)

    override fun onSetLeftMenu(list: List<LeftMenuResult>) {
        menuList.adapter = LeftNavigationMenuAdapter(list, this, isTablet, AppConstants.isSalesRepUserLogged(true))
    }

    override fun triggerRefresh() {
        val view = requireView()
        view.findViewById<View>(R.id.ll_sales_rep_dashboard).visibility = View.GONE
        view.findViewById<View>(R.id.tv_chart_data).visibility = View.GONE
        presenter.loadDashboard(
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "#129ed5")!!,
            AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_LEFT_MENU_TEXT_COLOR.key, "#212121")!!,
            isTablet)
    }

    override fun onNotificationView(adapter: NotificationAdapter, viewType: Int) {
        requireView().findViewById<RecyclerView>(R.id.rv_notifications).adapter = adapter
        requireView().findViewById<View>(R.id.tv_no_notifications).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /** The unread counter of the messaging row comes with the bonus data. */
    override fun onBonusResponse(serverResponse: BonusModel) {
        requireView().findViewById<TextView>(R.id.tv_dashboard_title).text = serverResponse.result.title
        menuList.adapter?.notifyDataSetChanged()
    }

    override fun onSalesRepDashboardResult(modellerJsonResponse: DashboardSalesRepResult) {
        requireView().findViewById<View>(R.id.ll_sales_rep_dashboard).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_sales_rep_counts).text =
            getString(R.string.sales_rep_counts, modellerJsonResponse.referral_count, modellerJsonResponse.advocate_count)
    }

    override fun onSalesRepChartLoad(modellerJsonResponse: DashboardSalesRepResult) {
        val graphics = modellerJsonResponse.graphic_data
        requireView().findViewById<RecyclerView>(R.id.rv_legend).adapter = LegendAdapter(
            ArrayList(graphics.map { "${it.status_label} (${it.referral_count})" }),
            ArrayList(graphics.map { Color.parseColor(it.status_graphic_color) }))
    }

    /** The chart's figures, one "label: value" line each. */
    override fun onChartData(chartValue: String) {
        val chart = JSONObject(chartValue)
        requireView().findViewById<TextView>(R.id.tv_chart_data).apply {
            text = chart.keys().asSequence().joinToString("\n") { "$it: ${chart.get(it)}" }
            visibility = View.VISIBLE
        }
    }

    override fun companyDataLoadFinish() = freeTrialValidation()

    /**
     * The banner shows while the company's data says the sales-rep app is on a free trial and
     * this user has not dismissed it for this company.
     */
    override fun freeTrialValidation() {
        val banner = requireView().findViewById<CardView>(R.id.cv_trial_banner)
        val trial = try {
            Gson().fromJson(AdvocatePreference.getStringValue("sales_rep_app_free_trial", ""), TrialModel::class.java)
        } catch (e: Exception) {
            null
        }
        val companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")!!
        val userId = AdvocatePreference.getStringValue("user_id", "")!!
        val hidden = AppConstants.getTrialHideList().any { it.companyCode == companyCode && it.userId == userId }
        if (trial != null && trial.banner_visibility && !hidden) {
            requireView().findViewById<TextView>(R.id.tv_trial_banner_message).text = trial.banner_message
            banner.visibility = View.VISIBLE
        } else {
            banner.visibility = View.GONE
        }
    }
}
