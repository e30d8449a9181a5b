/*
 * Runs one user picker in three modes, which it reads from the arguments in onViewCreated, and
 * passes every request to UserAndGroupPresenter; the presenter answers through OnUserGroupView.
 * The list request is the last step of onViewCreated, and its answer arrives in onUserList.
 * onUserList gives the adapter the shared selected set, but only in group mode. A tapped row
 * either toggles its user id in selected (onUserSelected) or asks for a direct conversation
 * (onUserStartChat), after which onConversionId opens the chat room. Both group outcomes call
 * close(), which pops the navigation stack on tablets and finishes the activity on phones.
 */
package com.meldelia.ui.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.UserListResult
import com.meldelia.ui.chat.chatrooms.ChatRoomActivity
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys

/**
 * Arguments isGroupView and conversionId: (false, "0") picks a user and opens the direct chat;
 * (true, "0") names a new group and picks its members; (true, a group's conversation) picks
 * members to add to that group. Only users not yet in the conversation are listed.
 */
class NewUserFragment : Fragment(), OnUserGroupView, OnUserSelection {

    /**
     * Assigned at the end of onViewCreated; the done button's listener, set earlier, reads it only
     * when tapped, by which time it is assigned.
     */
    private lateinit var presenter: UserAndGroupPresenter
    /**
     * Set in onUserStartChat just before the conversation request, and read in onConversionId for
     * the chat title, so onConversionId depends on onUserStartChat having run first.
     */
    private lateinit var chatUser: UserListResult
    /**
     * Ids of the picked users, in tap order and without duplicates; the adapter gets this same
     * instance, so its ticks follow every change made here.
     */
    private val selected = LinkedHashSet<String>()
    private var isGroupView = false
    private var conversionId = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments fall back to the direct-chat mode: false here and "0" below.
        isGroupView = arguments?.getBoolean("isGroupView", false) ?: false
        conversionId = arguments?.getString("conversionId") ?: "0"
        // Example: isGroupView true with conversionId "0" gives create_group; true with any other
        // id gives add_members.
        val title = when {
            !isGroupView -> R.string.new_chat
            conversionId == "0" -> R.string.create_group
            else -> R.string.add_members
        }
        val bar = view.findViewById<View>(R.id.il_new_user_navigation)
        ComponentColor.setNavigationBarTheme(bar, 1, requireActivity(), null)
        bar.findViewById<TextView>(R.id.textTitle).setText(title)
        bar.findViewById<View>(R.id.imgBack).setOnClickListener { close() }
        // The group name is typed only when a group is being created, not when members are added
        // to an existing one.
        view.findViewById<View>(R.id.et_group_name).visibility = if (isGroupView && conversionId == "0") View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_new_user_done).apply {
            visibility = if (isGroupView) View.VISIBLE else View.GONE
            setText(title)
            // A stored button color that is null or empty is replaced by the fixed fallback color.
            ComponentColor.setBackgroundColor(this, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")
                .takeUnless { it.isNullOrEmpty() } ?: "#129ed5")
            setOnClickListener {
                // The presenter checks the name and the selection and reports problems through
                // onErrorMessage, so nothing is validated here.
                if (conversionId == "0") presenter.createGroup(view.findViewById<EditText>(R.id.et_group_name).text.toString(), selected)
                else presenter.addUserInGroup(conversionId, selected)
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_new_user_list).layoutManager = LinearLayoutManager(requireContext())
        presenter = UserAndGroupPresenter(this, LoadingDialog(requireActivity()))
        // The answer arrives asynchronously in onUserList, so the adapter is attached only then.
        presenter.getUserList(conversionId)
    }

    override fun onUserList(userList: List<UserListResult>) {
        // In direct-chat mode the adapter gets null instead of the set, so a tap starts a chat
        // rather than toggling a pick.
        requireView().findViewById<RecyclerView>(R.id.rv_new_user_list).adapter =
            UserListAdapter(userList, this, selected.takeIf { isGroupView })
    }

    override fun onUserSelected(user: UserListResult, position: Int) {
        // remove returns false when the id was absent, and the id is then added. Example: tapping
        // the same user twice adds the id and then removes it.
        if (!selected.remove(user.user_id)) selected.add(user.user_id)
        // Rebinds only the tapped row, so its tick shows or hides.
        requireView().findViewById<RecyclerView>(R.id.rv_new_user_list).adapter?.notifyItemChanged(position)
    }

    override fun onUserStartChat(user: UserListResult) {
        chatUser = user
        presenter.createNewConversionId(user)
    }

    /** The direct chat opens in this screen's place. */
    override fun onConversionId(conversion_id: String) {
        WebKeys.hideAdminForChat = false
        val userName = "${chatUser.firstname} ${chatUser.lastname}"
        // On tablets the room opens inside the navigation graph. On phones a ChatRoomActivity is
        // started and this activity finishes, so Back does not come back to the picker.
        if (isTablet()) {
            findNavController().navigate(R.id.action_global_chatRoomFragment, Bundle().apply {
                putString("userName", userName)
                putString("conversionId", conversion_id)
                putInt("chatType", 2)
            })
        } else {
            startActivity(Intent(requireContext(), ChatRoomActivity::class.java)
                .putExtra("userName", userName).putExtra("conversionId", conversion_id).putExtra("chatType", 2))
            requireActivity().finish()
        }
    }

    /** The group is made: the groups tab shows it when it comes back. */
    override fun onHideCreateGroupView() = close()

    /** The members are added. */
    override fun onGroupList() = close()

    /**
     * Shows presenter validation messages and failed replies alike.
     */
    override fun onErrorMessage(errorMessage: String) {
        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
    }

    override fun onUserFilter(filterList: Any) {
    }

    private fun close() {
        if (isTablet()) findNavController().popBackStack() else requireActivity().finish()
    }

    /**
     * Tablet behaviour needs both the isTablet resource and WebKeys.disableTablet being false.
     */
    private fun isTablet(): Boolean = resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
}
