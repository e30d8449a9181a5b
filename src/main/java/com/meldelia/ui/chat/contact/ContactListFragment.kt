/*
 * Shows a searchable list of chat contacts and opens a one-to-one chat with the contact chosen.
 * The list is fetched through ChatWebCalls when the view is made, on swipe, on retry after a
 * failed connection check, and on resume once refreshing is switched on. The reply lands in
 * onSuccessResponse, which fills the RecyclerView and may open a chat at once for an advocate id
 * taken from the intent or from preferences. Starting a chat goes through onUserStartChat, which
 * reuses a conversation from WebKeys.chatInboxList or asks UserAndGroupPresenter for a new id that
 * onConversionId handles. Search filters WebKeys.chatUserContactList locally without a new
 * request.
 */
package com.meldelia.ui.chat.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.interfaces.InternetConnection
import com.meldelia.model.ChatInboxList
import com.meldelia.model.UserListResult
import com.meldelia.ui.chat.OnUserGroupView
import com.meldelia.ui.chat.OnUserSelection
import com.meldelia.ui.chat.UserAndGroupPresenter
import com.meldelia.ui.chat.UserListAdapter
import com.meldelia.ui.chat.chatrooms.ChatRoomActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.ChatWebCalls
import com.meldelia.web.WebKeys
import java.util.Locale

class ContactListFragment : Fragment(), InternetConnection, IWebResponse, OnUserSelection, OnUserGroupView {
    /**
     * Set to 1 once a chat was opened for a preselected advocate. It then marks the chat as
     * autoSelect and makes onResume close the activity on phones.
     */
    private var isAdvocateAutoSelect: Int = 0
    lateinit var mUserAndGroupPresenter: UserAndGroupPresenter
    /**
     * Either 0 or 1. Once it is 1 nothing resets it, so every later onResume reloads the contacts.
     */
    var isAllowRefresh = 0
    /**
     * One dialog is shared by the presenter and the list request.
     */
    lateinit var mCustomDialog: LoadingDialog

    companion object {
        fun newInstance(): ContactListFragment {
            return ContactListFragment()
        }
    }

    /**
     * Holds the contact whose chat is being opened. onConversionId reads its name when a new id
     * arrives, so it must be set before a conversation is requested.
     */
    lateinit var selectUserDetails: UserListResult
    /**
     * Called after a failed connection check. Code 1 is the one getUserContactList passes, so only
     * the list request is repeated.
     */
    override fun Retry(pos: Int) {
        if (pos == 1) {
            getUserContactList("Loading...")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val viewLayout = inflater.inflate(R.layout.frgment_recent_chat, container, false)
        // Dialog and presenter are built before the first request, which shows that dialog.
        mCustomDialog = LoadingDialog(requireActivity())
        mUserAndGroupPresenter = UserAndGroupPresenter(this, mCustomDialog)
        getUserContactList("Loading...")
        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_chat_refresh).setOnRefreshListener {
            // The spinner stops at once, and progress for the reload shows in the loading dialog
            // with its own message.
            viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_chat_refresh).isRefreshing = false
            getUserContactList("Refreshing Contact Chat...")
        }
        viewLayout.findViewById<ConstraintLayout>(R.id.fab_create_new_chat_or_group).visibility = View.GONE
        viewLayout.findViewById<RelativeLayout>(R.id.top_search_layout).visibility = View.VISIBLE
        ComponentColor.setBackgroundColor(viewLayout.findViewById<RelativeLayout>(R.id.top_search_layout),
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "")!!)

        ComponentColor.setSearchViewTextColor(requireActivity(), viewLayout.findViewById<EditText>(R.id.edt_search),
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "")!!)
        setOnListener(viewLayout)
        return viewLayout
    }

    private fun setOnListener(viewLayout: View) {
        viewLayout.findViewById<EditText>(R.id.edt_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(chat: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text, spaces only included, brings back the full cached list.
                if (chat.toString().trim().isEmpty()) {
                    setAdapterUserList(WebKeys.chatUserContactList!!)
                } else {
                    // Every change, insertion or deletion, filters by the text the box holds. A
                    // query matches any substring of "first last role", lowercased. For example,
                    // "smith a" matches John, Smith, Advocate.
                    run {
                        Log.e("UserAndGroupPresenter", "filterUserList: ${WebKeys.chatUserContactList!!.size}")
                        val filterUserList = WebKeys.chatUserContactList!!.filter { result -> "${result.firstname.lowercase(Locale.getDefault())} ${result.lastname.lowercase(Locale.getDefault())} ${result.role_name.lowercase(Locale.getDefault())}".contains(chat.toString().lowercase(Locale.getDefault())) }
                        // With no match, a toast shows and the list keeps whatever it showed
                        // before.
                        if (filterUserList.isEmpty()) Toast.makeText(activity, "No Result found", Toast.LENGTH_LONG).show() else setAdapterUserList(filterUserList)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setAdapterUserList(chatUserList: List<UserListResult>) {
        // Each call builds a new adapter in place of the old one.
        requireView().findViewById<RecyclerView>(R.id.rv_chat_inbox_list).adapter = UserListAdapter(chatUserList, this)
    }

    private fun getUserContactList(message: String) {
        // The request runs only when online. Otherwise the connection helper gets this fragment
        // and code 1, the code that Retry checks for.
        if (AppConstants.isInternetConnected(requireActivity(), this, requireActivity().findViewById(android.R.id.content), 1)) {
            // The reply comes back through IWebResponse to onSuccessResponse.
            ChatWebCalls().getUserList(1, this, mCustomDialog, true, message, "0")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAllowRefresh == 1) getUserContactList("Updating Contact Chat...")
        // After a chat was opened for a preselected advocate, phones close this activity when it
        // resumes, while tablets keep it.
        if (isAdvocateAutoSelect == 1 && !isTablet()) {
            requireActivity().finish()
        }
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        // The reply may arrive after the view is gone, and requireView below would then throw, so
        // it is dropped.
        if (view == null) return
        // The body is read as the contact list whatever type holds.
        val userList = body as List<UserListResult>

        // A preselected advocate (from the intent or from preferences) opens the chat directly
        val adv = requireActivity().intent.getStringExtra("advocate_id")
        if (adv.isNullOrEmpty()) {
            val id = AdvocatePreference.getStringValue("advocate_id_chat","").toString()
            if (id.isNotEmpty()) {
                // The saved id is cleared before the lookup, so it is used up even when no contact
                // matches it.
                AdvocatePreference.saveStringValue("advocate_id_chat", "")
                // For example, a saved id "17" with contacts 12 and 17 keeps contact 17 and opens
                // its chat.
                val newUserList = userList.filter { it.user_id == id }
                if (newUserList.isNotEmpty()) {
                    // Only this path sets isAllowRefresh, so onResume reloads the contacts after
                    // the chat screen closes. The id passed in the intent does not turn on that
                    // reload.
                    isAllowRefresh = 1
                    isAdvocateAutoSelect = 1
                    onUserStartChat(newUserList[0])
                } else {
                    Toast.makeText(requireContext(), "Selected Advocate not found in list", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            // the id in the intent, too, opens the chat once
            requireActivity().intent.removeExtra("advocate_id")
            val newUserList = userList.filter { it.user_id == adv }
            if (newUserList.isNotEmpty()) {
                isAdvocateAutoSelect = 1
                onUserStartChat(newUserList[0])
            } else {
                Toast.makeText(requireContext(), "Selected Advocate not found in list", Toast.LENGTH_LONG).show()
            }
        }


        // The list is shown in every case, including behind a chat that was opened automatically.
        val layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_chat_inbox_list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_chat_inbox_list).adapter = UserListAdapter(userList, this)
    }

    override fun onFailureResponse(errorMessage: String) {

    }

    override fun onUserSelected(user: UserListResult, position: Int) {

    }

    /**
     * Reuses the inbox conversation whose userId equals the contact's user_id. Without one, or
     * with an empty inbox, a new conversation is requested.
     */
    override fun onUserStartChat(user: UserListResult) {
        Log.e("ContactListFragment: ", user.firstname)
        selectUserDetails = user
        Log.e("ContactListFragment: ", "is ChatInboxList Size ${WebKeys.chatInboxList!!.size}")
        if (WebKeys.chatInboxList!!.isEmpty()) {
            createNewConversion(user)
        } else {
            if (WebKeys.chatInboxList!!.isNotEmpty()) {
                Log.e("NewUserActivity: ", "User Name: " + user.firstname)
                val isUserNameFound = WebKeys.chatInboxList?.any {
                    it.userId == user.user_id
                }
                if (isUserNameFound!!) {
                    // single expects exactly one inbox entry for this user and throws if there are
                    // more.
                    val chatUser = WebKeys.chatInboxList?.single {
                        it.userId == user.user_id
                    }
                    // A hidefromchat of "0" sets the shared flag to true, and any other value sets
                    // it to false.
                    WebKeys.hideAdminForChat = chatUser!!.hidefromchat == "0"

                    if (isTablet()) {
                        // On tablets the chat opens through the navigation graph. If navigating
                        // throws anything, the same values start ChatRoomActivity instead.
                        try {
                            val bundle = Bundle()
                            bundle.putString("userName", "${user.firstname} ${user.lastname}")
                            bundle.putString("conversionId", chatUser!!.c_id)
                            bundle.putInt("chatType", 2)
                            bundle.putBoolean("autoSelect", isAdvocateAutoSelect == 1)
                            findNavController().navigate(R.id.action_global_chatRoomFragment, bundle)

                        } catch (e: Throwable) {
                            startActivity(Intent(requireContext(), ChatRoomActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("userName", "${user.firstname} ${user.lastname}")
                                .putExtra("conversionId", chatUser!!.c_id)
                                .putExtra("chatType", 2)
                                .putExtra("autoSelect", isAdvocateAutoSelect == 1))
                        }
                    } else {
                        // CLEAR_TOP reuses a ChatRoomActivity already in the task and closes the
                        // activities above it.
                        startActivity(Intent(requireContext(), ChatRoomActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("userName", "${user.firstname} ${user.lastname}")
                            .putExtra("conversionId", chatUser!!.c_id)
                            .putExtra("chatType", 2)
                            .putExtra("autoSelect", isAdvocateAutoSelect == 1))
                    }
                } else {
                    createNewConversion(user)
                }
            } else {
                createNewConversion(user)
            }
        }
    }

    private fun createNewConversion(user: UserListResult) {
        Log.e("ContactListFragment:", "New Conversion Creation")
        // onConversionId handles the new id from the presenter, using the selectUserDetails set
        // just before.
        mUserAndGroupPresenter.createNewConversionId(user)
    }

    override fun onUserFilter(filterList: Any) {
        // Only a list is taken, and its elements that are not UserListResult are dropped. Any
        // other value is ignored.
        if (filterList is List<*>) setAdapterUserList(filterList.filterIsInstance<UserListResult>())
    }

    override fun onConversionId(conversion_id: String) {
        Log.e("ContactListFragment:", "Id: $conversion_id")
        // For a new conversation the flag is always false, whereas an existing one takes it from
        // hidefromchat.
        WebKeys.hideAdminForChat = false
        if (isTablet()) {
            try {
                val bundle = Bundle()
                bundle.putString("userName", "${selectUserDetails.firstname} ${selectUserDetails.lastname}")
                bundle.putString("conversionId", conversion_id)
                bundle.putInt("chatType", 2)
                // Unlike onUserStartChat, these routes pass no autoSelect value.
                findNavController().navigate(R.id.action_global_chatRoomFragment, bundle)
            } catch (e: Throwable) {
                startActivity(Intent(requireContext(), ChatRoomActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("userName", "${selectUserDetails.firstname} ${selectUserDetails.lastname}")
                    .putExtra("conversionId", conversion_id)
                    .putExtra("chatType", 2))
            }
        } else {
            startActivity(Intent(requireContext(), ChatRoomActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("userName", "${selectUserDetails.firstname} ${selectUserDetails.lastname}")
                .putExtra("conversionId", conversion_id)
                .putExtra("chatType", 2))
        }
    }

    override fun onHideCreateGroupView() {

    }

    override fun onErrorMessage(errorMessage: String) {

    }

    override fun onGroupList() {

    }

    override fun onUserList(userList: List<UserListResult>) {

    }
    private fun isTablet(): Boolean {
        // True only on layouts flagged as tablet and while WebKeys.disableTablet is off.
        return requireActivity().resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
    }
}
