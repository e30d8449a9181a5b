/*
 * Shows the user's recent chats. It requests the inbox through ChatWebCalls and receives the
 * result through the ChatMessageView callbacks. Each non-empty result replaces the shared WebKeys
 * inbox list and installs a new RecentChatAdapter. The first load starts in onCreateView, and
 * later loads come from swipe-to-refresh, from Retry, and from onResume once a load has succeeded.
 * Every request first passes a connectivity check that uses retry code 1.
 */
package com.meldelia.ui.chat.recents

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
import com.meldelia.model.ChatInboxList
import com.meldelia.ui.chat.NewUserActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.ChatWebCalls
import com.meldelia.web.WebKeys

class RecentChatMessageFragment : Fragment(),
    InternetConnection, ChatMessageView {

    /**
     * Created in onCreateView before the first request and handed to getMessageInbox with the
     * message to display.
     */
    lateinit var mCustomDailog: LoadingDialog
    /**
     * Stays 0 until the first onChatSuccess and then becomes 1. Because onResume reloads only at
     * 1, the resume that follows creation does not repeat the initial request.
     */
    var isAllowRefresh = 0

    /**
     * Only ChatInboxList elements are kept. An empty result changes nothing: the shared list and
     * the current adapter stay as they are.
     */
    override fun onChatSuccess(list: List<*>) {

        val mInboxList = list.filterIsInstance<ChatInboxList>()
        isAllowRefresh = 1

        if (mInboxList.isNotEmpty()) {
            // Assumes WebKeys.chatInboxList is non-null here; the !! throws otherwise.
            WebKeys.chatInboxList!!.clear()
            WebKeys.chatInboxList = mInboxList as ArrayList<ChatInboxList>

            Log.e("RecentChatMessage", "ChatInbox " + WebKeys.chatInboxList!!.size)
            // A response can arrive after the view is gone. In that case the shared list is still
            // updated, but the RecyclerView is not touched.
            if (view == null) return

            // A new layout manager and adapter are set on every successful load instead of
            // updating the existing adapter.
            requireView().findViewById<RecyclerView>(R.id.rv_chat_inbox_list).layoutManager =
                LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rv_chat_inbox_list).adapter =
                RecentChatAdapter(mInboxList)
        }
    }

    override fun onChatErrorMessage(errorMessage: String) {
        Toast.makeText(
            requireActivity(),
            errorMessage,
            Toast.LENGTH_LONG
        ).show()
    }


    /**
     * Code 1 is the one getInboxList passes to the connectivity check, so only that retry reloads
     * the inbox.
     */
    override fun Retry(pos: Int) {
        if (pos == 1) {
            getInboxList("Loading...")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val mView = inflater.inflate(R.layout.frgment_recent_chat, container, false)

        // Must come before getInboxList, which passes this dialog on to the web call.
        mCustomDailog = LoadingDialog(requireActivity())
        getInboxList("Loading...")
        // The swipe spinner is cleared right away, and the request runs with the refresh message
        // for the loading dialog.
        mView.findViewById<SwipeRefreshLayout>(R.id.srl_chat_refresh).setOnRefreshListener {
            mView.findViewById<SwipeRefreshLayout>(R.id.srl_chat_refresh).isRefreshing = false
            getInboxList("Refreshing Recent Chat...")
        }
        mView.findViewById<ConstraintLayout>(R.id.fab_create_new_chat_or_group).visibility =
            View.GONE
        mView.findViewById<TextView>(R.id.tv_add_icon_group).text =
            requireContext().resources.getText(R.string.fa_icon_add_referral)
        mView.findViewById<TextView>(R.id.tv_add_icon_group).typeface =
            AdvocateApp.fontAwesome
        // On tablets this tries the navigation action first. If navigation throws, it falls back
        // to NewUserActivity with isGroupView false and conversionId "0", the same extras the
        // phone path sends.
        mView.findViewById<ConstraintLayout>(R.id.fab_create_new_chat_or_group)
            .setOnClickListener {

                if (isTablet()) {
                    try {
                        findNavController().navigate(R.id.action_global_newUserFragment)
                    } catch (t: Throwable) {
                        requireActivity().startActivity(
                            Intent(requireActivity(), NewUserActivity::class.java)
                                .putExtra("isGroupView", false)
                                .putExtra("conversionId", "0")
                        )
                    }
                } else {
                    requireActivity().startActivity(
                        Intent(requireActivity(), NewUserActivity::class.java)
                            .putExtra("isGroupView", false)
                            .putExtra("conversionId", "0")
                    )
                }
            }

        return mView
    }

    /**
     * The request is sent only when isInternetConnected returns true. That check receives this
     * fragment, the activity's content view and code 1, which Retry matches.
     */
    private fun getInboxList(message: String) {
        if (AppConstants.isInternetConnected(requireActivity(), this,
                requireActivity().findViewById(android.R.id.content), 1)
        ) {
            ChatWebCalls().getMessageInbox(1, this, mCustomDailog, message)
        }
    }

    companion object {

        fun newInstance() =
            RecentChatMessageFragment()
    }

    /**
     * Reloads with its own loading message on every return to the screen after a successful load.
     */
    override fun onResume() {
        super.onResume()
        if (isAllowRefresh == 1)
            getInboxList("Updating Recent Chat...")
    }

    /**
     * Same rule as the adapter's check: the isTablet resource must be true and
     * WebKeys.disableTablet false.
     */
    private fun isTablet(): Boolean {
        return requireActivity().resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
    }
}
