/*
 * Binds a fixed list of groups into chat-inbox rows, showing each group's icon and name with the
 * message and time fields hidden and backgrounds alternating by position. The parent ViewGroup
 * captured when a row is created is reused later to read the tablet flag and to find the
 * navigation controller. Tapping a row stores the group's id and name in WebKeys, then opens the
 * chat room with chatType 1. On tablets it opens as a navigation destination, and otherwise as
 * ChatRoomActivity. If navigation throws, it falls back to ChatRoomActivity.
 */
package com.meldelia.ui.chat.groups

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.meldelia.model.GroupList
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.ui.chat.chatrooms.ChatRoomActivity
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * The list is read on every bind and click, and the adapter is never notified of changes, so the
 * fragment swaps in a new adapter to show new data.
 */
class GroupListAdapter(val groupList: List<GroupList>) :
    RecyclerView.Adapter<AdvocateViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, which runs before any holder is bound, so it is set before
     * isTablet or a row click can read it.
     */
    private lateinit var mParent: ViewGroup

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        mParent = parent
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_recent_chat_inbox, parent, false)
        return AdvocateViewHolder(view)
    }

    override fun getItemCount(): Int {
        return groupList.size
    }

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {


        // Both fields are hidden on every bind rather than once, because a recycled row keeps
        // whatever visibility it had before.
        holder.itemView.findViewById<TextView>(R.id.tv_recent_message).visibility =
                View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_chat_time).visibility =
                View.GONE

        // Even positions get odd_item_color and odd positions get even_item_color. For example,
        // row 0 uses odd_item_color and row 1 uses even_item_color.
        if (position % 2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_recent_chat_background)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.odd_item_color
                    )
                )
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_recent_chat_background)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.even_item_color
                    )
                )
        }

        // The corner radius is the _50sdp dimension converted to pixels, and the border call below
        // is sized from the same dimension.
        val options =
            RequestOptions()
                .centerCrop()
                .transform(
                    RoundedCorners(
                        holder.itemView.context.resources.getDimensionPixelOffset(R.dimen._50sdp)
                    )
                )

        // A missing or failing icon shows ic_newuser_new, and the circle-crop options are applied
        // after the rounded-corner options.
        Glide.with(holder.itemView.context)
            .load(groupList[position].icon)
            .apply(options)
            .placeholder(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_newuser_new
                )
            )
            .error(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_newuser_new
                )
            )
            .apply(RequestOptions.circleCropTransform())
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_chat_profile_icon))

        ComponentColor.setProfileImageBorderDrawable(
            holder.itemView.findViewById(R.id.iv_chat_profile_icon),
            holder.itemView.findViewById<ImageView>(R.id.iv_chat_profile_icon).context.resources.getDimensionPixelOffset(
                R.dimen._50sdp
            )
        )
        holder.itemView.findViewById<TextView>(R.id.tv_chat_user_name).text =
            groupList[position].grp_name

        // The WebKeys globals are written before either navigation path runs, so both paths see
        // the same group id and name, and hideAdminForChat is reset to false on every tap.
        holder.itemView.setOnClickListener {
            WebKeys.selectedUserDetails = groupList[position].grp_id
            WebKeys.hideAdminForChat = false
            WebKeys.groupNameShow = groupList[position].grp_name

            if (isTablet()) {
                try {
                    // The bundle carries the same three keys and values as the activity extras
                    // below, so both destinations receive identical arguments.
                    val mArgs = Bundle()
                    mArgs.putString("userName", groupList[position].grp_name)
                    mArgs.putString("conversionId", groupList[position].c_id)
                    mArgs.putInt("chatType", 1)
                    // The NavController is looked up from mParent, the RecyclerView's parent. If
                    // no controller is found, the lookup throws, and the catch starts
                    // ChatRoomActivity instead.
                    mParent.findNavController().navigate(R.id.action_global_chatRoomFragment, mArgs)
                } catch (e: Throwable) {
                    (holder.itemView.context as Activity).startActivity(
                        Intent(
                            holder.itemView.context,
                            ChatRoomActivity::class.java
                        )
                            .putExtra("userName", groupList[position].grp_name)
                            .putExtra("conversionId", groupList[position].c_id)
                            .putExtra("chatType", 1)
                    )
                }
            } else {
                (holder.itemView.context as Activity).startActivity(
                    Intent(
                        holder.itemView.context,
                        ChatRoomActivity::class.java
                    )
                        .putExtra("userName", groupList[position].grp_name)
                        .putExtra("conversionId", groupList[position].c_id)
                        .putExtra("chatType", 1)
                )
            }
        }
    }

    /**
     * This returns true only when the isTablet resource is true and WebKeys.disableTablet is
     * false. A tablet with disableTablet set to true still yields false.
     */
    private fun isTablet(): Boolean {
        return mParent.resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
    }
}
