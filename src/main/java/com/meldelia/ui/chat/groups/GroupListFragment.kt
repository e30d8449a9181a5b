/*
 * Shows the user's chat groups in a RecyclerView, loading them through ChatWebCalls once a
 * connectivity check passes. The list also reloads on pull-to-refresh and on later resumes.
 * Results arrive through the ChatMessageView callbacks, and Retry with code 1 reloads, matching
 * the code passed to the connectivity check. A floating button opens the new-user screen in group
 * mode, either as a navigation destination on tablets or as NewUserActivity otherwise.
 */
package com.meldelia.ui.chat.groups

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.interfaces.InternetConnection
import com.meldelia.model.GroupList
import com.meldelia.ui.chat.NewUserActivity
import com.meldelia.ui.chat.recents.ChatMessageView
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.ChatWebCalls
import com.meldelia.web.WebKeys

class GroupListFragment : Fragment(), InternetConnection,
    ChatMessageView {
    /**
     * Created in onCreateView before the first load and passed to every getGroupBoxInbox call, so
     * getInboxList must not run before this is assigned.
     */
    lateinit var mCustomDailog: LoadingDialog
    /**
     * Stays 0 until the first successful response and then becomes 1. Because onResume reloads
     * only when it is 1, the resume right after creation does not repeat the load that
     * onCreateView started.
     */
    var isAllowGroupRefresh = 0

    companion object {
        fun newInstance() =
            GroupListFragment()
    }

    /**
     * Keeps only the GroupList entries from the untyped list. For example, three items of which
     * one is not a GroupList yield two rows.
     */
    override fun onChatSuccess(list: List<*>) {
        val groupList: MutableList<GroupList> = ArrayList()
        for (chatDetails in list) {
            if (chatDetails is GroupList) {
                groupList.add(chatDetails)
            }
        }
        // Set even when the filtered list is empty, so later resumes still reload.
        isAllowGroupRefresh = 1
        // An empty result or a missing view leaves the current rows on screen. Otherwise a new
        // layout manager and a fresh adapter replace the old ones.
        if (groupList.isNotEmpty() && view != null) {
            requireView().findViewById<RecyclerView>(R.id.rv_chat_inbox_list)?.layoutManager =
                LinearLayoutManager(
                    requireActivity()
                )
            requireView().findViewById<RecyclerView>(R.id.rv_chat_inbox_list).adapter =
                GroupListAdapter(groupList)
        }
    }

    override fun onChatErrorMessage(errorMessage: String) {
        Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Only code 1, the code getInboxList passes to the connectivity check, triggers a reload, and
     * other codes are ignored.
     */
    override fun Retry(pos: Int) {
        if (pos == 1) {
            getInboxList("Loading...")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frgment_recent_chat, container, false)
        mCustomDailog = LoadingDialog(requireActivity())
        Log.e("Group List Activity: ", "Fragment Call")
        getInboxList("Loading...")
        // The swipe spinner is stopped at once, and the reload passes its own message on to the
        // web call.
        view.findViewById<SwipeRefreshLayout>(R.id.srl_chat_refresh).setOnRefreshListener {
            view.findViewById<SwipeRefreshLayout>(R.id.srl_chat_refresh).isRefreshing = false
            getInboxList("Refreshing Group List...")
        }

        // The button icon is a glyph string from fa_icon_group, drawn with the FontAwesome
        // typeface held by AdvocateApp.
        view.findViewById<TextView>(R.id.tv_add_icon_group).text =
            requireContext().resources.getText(R.string.fa_icon_group)
        view.findViewById<TextView>(R.id.tv_add_icon_group).typeface =
            AdvocateApp.fontAwesome

        // Every path sends isGroupView true and conversionId "0". Any Throwable from navigation
        // falls back to starting NewUserActivity.
        view.findViewById<ConstraintLayout>(R.id.fab_create_new_chat_or_group).setOnClickListener {
            if (isTablet()) {
                try {
                    val mArgs = Bundle()
                    mArgs.putBoolean("isGroupView", true)
                    mArgs.putString("conversionId", "0")
                    findNavController().navigate(R.id.newUserFragment, mArgs)
                } catch (e: Throwable) {
                    requireActivity().startActivity(
                        Intent(requireActivity(), NewUserActivity::class.java)
                            .putExtra("isGroupView", true)
                            .putExtra("conversionId", "0")
                    )
                }
            } else {
                requireActivity().startActivity(
                    Intent(requireActivity(), NewUserActivity::class.java)
                        .putExtra("isGroupView", true)
                        .putExtra("conversionId", "0")
                )
            }
        }
        return view
    }

    /**
     * Fetches only when the connectivity check passes. The check gets this fragment as its
     * callback along with code 1, the code that Retry accepts.
     */
    private fun getInboxList(message: String) {
        if (AppConstants.isInternetConnected(
                requireActivity(),
                this,
                requireActivity().findViewById(android.R.id.content),
                1
            )
        ) {
            ChatWebCalls().getGroupBoxInbox(
                this,
                mCustomDailog,
                message
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAllowGroupRefresh == 1) {
            getInboxList("Updating Group List...")
        }
    }

    /**
     * Uses the same rule as the adapter: the isTablet resource must be true and
     * WebKeys.disableTablet must be false.
     */
    private fun isTablet(): Boolean {
        return requireActivity().resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
    }
}
