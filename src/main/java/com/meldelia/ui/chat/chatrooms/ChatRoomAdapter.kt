/*
 * Shows a room's messages in one row layout and decides on each bind whether a message is the
 * current user's by comparing its sender with the stored user id. That one flag sets the row's
 * alignment and bubble color and controls the sender name. The message type then chooses between
 * picture and text and decides whether the row is tappable. addChat appends to the caller's own
 * list and notifies only the new last row.
 */
package com.meldelia.ui.chat.chatrooms

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.onImageClickListener
import com.meldelia.model.UserMessageList
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.utils.AppConstants

/**
 * The room's messages, oldest first: the user's own on the right, the others' on the left with
 * the sender's name in a group. A photo ("img") shows the picture, a location ("location") its
 * place; tapping either goes to the listener.
 */
class ChatRoomAdapter(
    private val list: ArrayList<UserMessageList>,
    private val isGroupChat: Boolean,
    private val listener: onImageClickListener
) : RecyclerView.Adapter<AdvocateViewHolder>() {

    /**
     * Read once when the adapter is built. Both this id and each message's user_id go through
     * AppConstants.cleanFloat, so they are compared in the same form.
     */
    private val userId = AppConstants.cleanFloat(AdvocatePreference.getStringValue("user_id", "").toString())

    fun addChat(item: UserMessageList) {
        list.add(item)
        // After the add, the new item's index is size - 1; with 5 messages the sixth is inserted
        // at index 5.
        notifyItemInserted(list.size - 1)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder =
        AdvocateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_chat_message, parent, false))

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        val item = list[position]
        val own = AppConstants.cleanFloat(item.user_id) == userId
        val view = holder.itemView
        view.findViewById<LinearLayout>(R.id.ll_chat_message_row).gravity = if (own) Gravity.END else Gravity.START
        // The own and other colors come from the even and odd item color resources.
        view.findViewById<View>(R.id.ll_chat_bubble).setBackgroundResource(if (own) R.color.even_item_color else R.color.odd_item_color)
        view.findViewById<TextView>(R.id.tv_chat_sender).apply {
            text = item.username
            // Names are shown only in group chats, and never on the user's own messages.
            visibility = if (isGroupChat && !own) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.tv_chat_created).text = item.created
        val image = view.findViewById<ImageView>(R.id.iv_chat_image)
        val message = view.findViewById<TextView>(R.id.tv_chat_message)
        // Exactly one of picture and text is visible: the picture for "img", the text for every
        // other type.
        image.visibility = if (item.type == "img") View.VISIBLE else View.GONE
        message.visibility = if (item.type == "img") View.GONE else View.VISIBLE
        when (item.type) {
            "img" -> Glide.with(view.context).load(item.message).placeholder(R.drawable.ic_chat_photo).into(image)
            "location" -> message.text = view.context.getString(R.string.location_message, item.message)
            else -> message.text = item.message
        }
        // Rows are recycled, so text rows set the listener to null; otherwise a row that earlier
        // showed a photo would keep its tap.
        view.setOnClickListener(if (item.type == "img" || item.type == "location") {
            View.OnClickListener { listener.onImageClick(item.message, item.type) }
        } else null)
    }
}
