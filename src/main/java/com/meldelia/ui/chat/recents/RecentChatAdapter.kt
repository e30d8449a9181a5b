/*
 * Shows a list of chat inbox entries as RecyclerView rows. Each row gets an alternating
 * background, a round profile image loaded with Glide, the time, the name, an unread badge and a
 * preview of the last message. The adapter keeps the parent ViewGroup from onCreateViewHolder so
 * the click handler and isTablet can reach resources and the navigation controller, which means
 * binding depends on a view holder having been created first. Tapping a row writes the chosen chat
 * into shared WebKeys fields. It then opens the chat room, either by navigation on tablets or as
 * ChatRoomActivity, passing the name, conversation id and chat type.
 */
package com.meldelia.ui.chat.recents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.ChatInboxList
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.ui.chat.chatrooms.ChatRoomActivity
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * The list is a public var, so a caller can swap it, but nothing here calls notifyDataSetChanged
 * to redraw the rows.
 */
class RecentChatAdapter(
    var recentChatList: List<ChatInboxList>,
) :
    RecyclerView.Adapter<AdvocateViewHolder>() {


    /**
     * Set on every onCreateViewHolder call, so it holds the most recent parent. Reading it before
     * any holder is created throws UninitializedPropertyAccessException.
     */
    private lateinit var mParent: ViewGroup

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {

        mParent = parent
        return AdvocateViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_list_recent_chat_inbox, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return recentChatList.size
    }

    /**
     * Every bind looks up each child view again by id and overwrites every field, including the
     * badge visibility and background, so a recycled row carries no state from its previous item.
     */
    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {

        // Positions 0, 2, 4 take the color named odd_item_color and positions 1, 3, 5 take
        // even_item_color.
        if (position % 2 == 0)
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_recent_chat_background)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.odd_item_color
                    )
                )
        else
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_recent_chat_background)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.even_item_color
                    )
                )

        // The corner radius comes from the _40sdp dimension, the same size that is passed to the
        // border helper below.
        val requestOptions = RequestOptions()
        requestOptions.centerCrop().transform(
            RoundedCorners(
                holder.itemView.context.resources.getDimensionPixelOffset(R.dimen._40sdp)
            )
        )

        // The placeholder and error slots both use ic_profile_icon, so a missing or failing icon
        // URL still shows the default profile image.
        Glide.with(holder.itemView.context)
            .load(recentChatList[position].icon)
            .apply(requestOptions)
            .placeholder(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_profile_icon
                )
            )
            .error(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_profile_icon
                )
            )
            .apply(RequestOptions.circleCropTransform())

            .into(
                holder.itemView.findViewById<ImageView>(
                    R.id.iv_chat_profile_icon
                )
            )

        // Draws the profile border on the same ImageView that Glide loads into, sized from the
        // same _40sdp dimension.
        ComponentColor.setProfileImageBorderDrawable(
            holder.itemView.findViewById<ImageView>(R.id.iv_chat_profile_icon),
            holder.itemView.findViewById<ImageView>(R.id.iv_chat_profile_icon).context.resources.getDimensionPixelOffset(
                R.dimen._40sdp
            )
        )

        holder.itemView.findViewById<TextView>(R.id.tv_chat_time).text =
            recentChatList[position].time

        holder.itemView.findViewById<TextView>(R.id.tv_chat_user_name).text =
            recentChatList[position].grp_name

        // The count is compared as text, so only the exact string "0" means no unread messages.
        // Any other value is shown in the badge as-is; a recycled row loses the badge it carried.
        if (recentChatList[position].unreadCounter != "0") {
            holder.itemView.findViewById<TextView>(R.id.tv_chat_unread_count).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_chat_unread_count).text =
                recentChatList[position].unreadCounter
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_chat_unread_count).visibility = View.GONE
        }

        when {
            // Image and location messages show a fixed label instead of their message body. For
            // example, type "location" shows "Location" whatever the message field holds.
            recentChatList[position].type.equals("img") -> {

                holder.itemView.findViewById<TextView>(R.id.tv_recent_message).text =
                    "Photo"
            }
            recentChatList[position].type.equals("location") -> {

                holder.itemView.findViewById<TextView>(R.id.tv_recent_message).text =
                    "Location"
            }
            else -> {

                holder.itemView.findViewById<TextView>(R.id.tv_recent_message).text =
                    recentChatList[position].message
            }
        }


        // The listener reads recentChatList at the position captured during this bind, at the
        // moment of the tap.
        holder.itemView.setOnClickListener {

            Log.e("recentChatList", "val $recentChatList")
            // Direct chats are keyed by the other user, group chats by the group
            WebKeys.selectedUserDetails = if (recentChatList[position].chat_type == 2)
                recentChatList[position].user_id
            else
                recentChatList[position].grp_id
            // The flag is true only when hidefromchat is exactly the string "0". A value such as
            // "1" or an empty string makes it false.
            WebKeys.hideAdminForChat = recentChatList[position].hidefromchat == "0"
            // These WebKeys values are written before either navigation path runs, so the chat
            // screen can read them on start.
            WebKeys.groupNameShow = recentChatList[position].grp_name

            // findNavController throws when no NavController is attached above mParent, and
            // navigate throws when the action is unknown. The catch then falls back to launching
            // ChatRoomActivity with the same three values as extras.
            if (isTablet()) {
                try {
                    val mBundle = Bundle()
                    mBundle.putString("userName", recentChatList[position].grp_name)
                    mBundle.putString("conversionId", recentChatList[position].c_id)
                    mBundle.putInt("chatType", recentChatList[position].chat_type)
                    mParent.findNavController()
                        .navigate(R.id.action_global_chatRoomFragment, mBundle)
                } catch (e: Throwable) {
                    (holder.itemView.context as Activity)
                        .startActivity(
                            Intent(
                                holder.itemView.context,
                                ChatRoomActivity::class.java
                            )
                                .putExtra("userName", recentChatList[position].grp_name)
                                .putExtra("conversionId", recentChatList[position].c_id)
                                .putExtra("chatType", recentChatList[position].chat_type)
                        )
                }
            } else {
                (holder.itemView.context as Activity)
                    .startActivity(
                        Intent(
                            holder.itemView.context,
                            ChatRoomActivity::class.java
                        )
                            .putExtra("userName", recentChatList[position].grp_name)
                            .putExtra("conversionId", recentChatList[position].c_id)
                            .putExtra("chatType", recentChatList[position].chat_type)
                    )
            }
        }
    }

    /**
     * The resource flag picks tablet mode, and WebKeys.disableTablet can force phone behaviour
     * even on a tablet.
     */
    private fun isTablet(): Boolean {
        return mParent.resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
    }
}
