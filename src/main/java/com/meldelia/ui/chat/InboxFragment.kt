/*
 * Builds the inbox when its view is created. It themes the navigation bar, colours the tab strip
 * from the stored design and attaches a ViewPager2 of three pages to the TabLayout.
 * FragmentStateAdapter creates each page when it is first needed, and tabTitles both sizes the
 * adapter and labels the tabs, so titles and pages stay in step by position.
 */
package com.meldelia.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.chat.contact.ContactListFragment
import com.meldelia.ui.chat.groups.GroupListFragment
import com.meldelia.ui.chat.recents.RecentChatMessageFragment
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * The chat inbox (InboxActivity on a phone, inboxFragment on a tablet): the tabs groups, recent
 * chats and contacts. It opens on AppConstants.currentChatTabSelectPosition, or on the contacts
 * when a chat with an advocate is to start (extra or preference advocate id).
 */
class InboxFragment : Fragment() {

    /**
     * The order must match createFragment: 0 groups, 1 recent, 2 contacts.
     */
    private val tabTitles = intArrayOf(R.string.chat_groups, R.string.chat_recent, R.string.chat_contacts)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_inbox, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bar = view.findViewById<View>(R.id.il_inbox_navigation)
        ComponentColor.setNavigationBarTheme(bar, 1, requireActivity(), null)
        bar.findViewById<TextView>(R.id.textTitle).setText(R.string.messages)
        // On a tablet back pops the navigation stack; on a phone it finishes the host activity.
        bar.findViewById<View>(R.id.imgBack).setOnClickListener {
            if (isTablet()) findNavController().popBackStack() else requireActivity().finish()
        }
        val tabs = view.findViewById<TabLayout>(R.id.tl_chat_tabs)
        // A missing or empty stored colour falls back to the defaults; a malformed one makes
        // parseColor throw IllegalArgumentException.
        val tabColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_COLOR.key, "").takeUnless { it.isNullOrEmpty() } ?: "#129ed5"
        val tabTextColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_TEXT_COLOR.key, "").takeUnless { it.isNullOrEmpty() } ?: "#ffffff"
        ComponentColor.setBackgroundColor(tabs, tabColor)
        tabs.setTabTextColors(android.graphics.Color.parseColor(tabTextColor), android.graphics.Color.parseColor(tabTextColor))
        val pages = view.findViewById<ViewPager2>(R.id.vp_chat_tabs)
        // Passing the fragment ties the pages to its child fragment manager and its lifecycle.
        pages.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> GroupListFragment.newInstance()
                1 -> RecentChatMessageFragment.newInstance()
                else -> ContactListFragment.newInstance()
            }
        }
        // attach must come after the adapter is set; TabLayoutMediator throws
        // IllegalStateException otherwise.
        TabLayoutMediator(tabs, pages) { tab, position -> tab.setText(tabTitles[position]) }.attach()
        // Either source is enough: an empty extra with a stored "42" still opens the contacts tab.
        val advocateChat = !requireActivity().intent.getStringExtra("advocate_id").isNullOrEmpty() ||
            !AdvocatePreference.getStringValue("advocate_id_chat", "").isNullOrEmpty()
        // false jumps without animation; ViewPager2 clamps an out-of-range stored position into
        // 0..2.
        pages.setCurrentItem(if (advocateChat) 2 else AppConstants.currentChatTabSelectPosition, false)
    }

    /**
     * The tablet path is taken only when the resource says tablet and WebKeys.disableTablet is
     * false.
     */
    private fun isTablet(): Boolean = resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
}
