/*
 * Builds a tab bar of referral statuses, plus a bonus tab for non-sales-rep users, and puts the
 * matching page into the container when a tab is selected. Status tab labels come from a tab-menu
 * map cached in WebKeys, which is loaded from the database on first use. Each tab carries its flow
 * string as its tag, and the selection listener reads that tag back to build the page. The search
 * label acts on whichever status list is currently shown. The first tab is selected only on a
 * fresh creation; after recreation, the child fragment manager restores the page that was showing.
 */
package com.meldelia.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * The referral history (ReferralHistoryActivity on a phone, referralHistoryFragment in the tablet
 * host): one UnverifiedReferralFragment per status ("1" unverified ... "5" working, "7"
 * unconsented in TCPA mode 3) and, for an advocate, the bonus tab. Argument isShareReferral
 * opens the rows in share mode. The tab opened first is AppConstants.currentTabSelectPosition.
 */
class ReferralHistoryFragment : Fragment() {

    /**
     * This is the tag of the bonus tab. Status tabs use their numbers as strings, so this tag
     * cannot collide with them.
     */
    private val bonusFlow = "bonus"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_referral_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (WebKeys.tabMenuMap == null) {
            // The company code is the stored value as text with ".0" removed, so a stored "1234.0"
            // gives "1234". When nothing is stored, "0000" is used.
            WebKeys.tabMenuMap = DBHelper.getTabData("en-us", AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "0000").toString().replace(".0", ""))
        }
        // Flows are listed in tab order: the five statuses always, "7" only when TCPASelected is
        // 3, and bonus only when the user is not a sales rep. That gives 5 to 7 tabs.
        val flows = listOf("1", "2", "3", "4", "5") + (if (AppConstants.TCPASelected == 3) listOf("7") else emptyList()) +
            (if (AppConstants.isSalesRepUserLogged(true)) emptyList() else listOf(bonusFlow))
        val tabs = view.findViewById<TabLayout>(R.id.tl_referral_history)
        // takeUnless treats both a null and an empty stored color as missing, so either case falls
        // back to the default.
        val tabColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_COLOR.key, "").takeUnless { it.isNullOrEmpty() } ?: "#129ed5"
        val tabTextColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_TEXT_COLOR.key, "").takeUnless { it.isNullOrEmpty() } ?: "#ffffff"
        ComponentColor.setBackgroundColor(view.findViewById(R.id.tv_referral_history_search), tabColor)
        ComponentColor.setTextColor(view.findViewById(R.id.tv_referral_history_search), tabTextColor)
        ComponentColor.setBackgroundColor(tabs, tabColor)
        // Selected and unselected tabs use the same text color.
        tabs.setTabTextColors(Color.parseColor(tabTextColor), Color.parseColor(tabTextColor))
        // Each tab is added with false, so adding does not select it. The first selection happens
        // explicitly below, after the listener is attached.
        flows.forEach { flow ->
            tabs.addTab(tabs.newTab().setTag(flow).setText(when (flow) {
                "7" -> getString(R.string.unconsented)
                bonusFlow -> getString(R.string.bonus)
                else -> AppConstants.getTabMenuText(WebKeys.tabMenuMap ?: HashMap(), flow.toInt())
            }), false)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tag is the flow string set when the tab was added.
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.tag as String)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only status lists have a search box. On the bonus tab the safe cast gives null, and the
        // click does nothing.
        view.findViewById<TextView>(R.id.tv_referral_history_search).setOnClickListener {
            (childFragmentManager.findFragmentById(R.id.fl_referral_history) as? UnverifiedReferralFragment)?.toggleSearchBox()
        }
        if (savedInstanceState == null) {
            // The stored position is clamped into the tab range, so a stored 6 with only 5 tabs
            // selects index 4. No tab is selected yet, so select() fires onTabSelected, which
            // loads the first page.
            tabs.getTabAt(AppConstants.currentTabSelectPosition.coerceIn(0, flows.size - 1))!!.select()
        }
    }

    /** The list of that status, or the bonuses. */
    private fun show(flow: String) {
        // A status page gets its flow and the share-mode flag. A missing argument bundle or a
        // missing flag counts as false.
        val page = if (flow == bonusFlow) BonusReferralFragment() else UnverifiedReferralFragment().apply {
            arguments = bundleOf("flow" to flow, "isShareReferralHistory" to (this@ReferralHistoryFragment.arguments?.getBoolean("isShareReferral") == true))
        }
        // replace removes the previous page, so only one page lives in the container at a time.
        childFragmentManager.beginTransaction().replace(R.id.fl_referral_history, page).commit()
    }
}
