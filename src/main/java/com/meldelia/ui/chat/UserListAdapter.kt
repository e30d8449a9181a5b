/*
 * Binds each UserListResult to the recent-chat row layout and reuses that row's unread-count badge
 * as a tick. The optional selected set only changes how rows look and how taps behave; this
 * adapter never changes it. The owner changes the set and calls notifyItemChanged, and the row is
 * then bound again with the new tick state.
 */
package com.meldelia.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.meldelia.R
import com.meldelia.model.UserListResult
import com.meldelia.ui.AdvocateViewHolder

/**
 * The users one can chat with: picture, name and role. Without a selection a tap starts a chat;
 * with one (picking group members) a tap picks or unpicks the user, and picked rows are ticked.
 */
class UserListAdapter(
    private val userList: List<UserListResult>,
    private val listener: OnUserSelection,
    private val selected: Set<String>? = null
) : RecyclerView.Adapter<AdvocateViewHolder>() {

    override fun getItemCount(): Int = userList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder =
        AdvocateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_recent_chat_inbox, parent, false))

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        val user = userList[position]
        val view = holder.itemView
        // The picture is cropped to a circle; the profile icon is shown both while it loads and
        // when loading fails.
        Glide.with(view.context).load(user.icon).apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.ic_profile_icon).error(R.drawable.ic_profile_icon)
            .into(view.findViewById<ImageView>(R.id.iv_chat_profile_icon))
        view.findViewById<TextView>(R.id.tv_chat_user_name).text = "${user.firstname} ${user.lastname}"
        view.findViewById<TextView>(R.id.tv_recent_message).text = user.role_name
        view.findViewById<TextView>(R.id.tv_chat_unread_count).apply {
            // The badge is reused as a tick. With a null selection the comparison is never true,
            // so it stays hidden.
            text = "✓"
            visibility = if (selected?.contains(user.user_id) == true) View.VISIBLE else View.GONE
        }
        view.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so the position reported is the row's
            // current one, not the one it had when it was bound.
            if (selected == null) listener.onUserStartChat(user) else listener.onUserSelected(user, holder.bindingAdapterPosition)
        }
    }
}
