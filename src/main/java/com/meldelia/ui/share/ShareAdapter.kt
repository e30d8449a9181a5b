/*
 * Binds each SharingList to an icon cell with an optional label. The whole cell is clickable. A
 * tap calls the listener's two-argument onShareClick with the item and its sharingLink, so the
 * host decides how to share.
 */
package com.meldelia.ui.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.interfaces.OnShareOption
import com.meldelia.model.SharingList
import com.meldelia.ui.AdvocateViewHolder

/**
 * The share channels as icons; a tap hands the channel and its link to the listener. labelLines is
 * the labels' line count; showLabel false leaves the icons alone.
 */
class ShareAdapter(
    private val list: ArrayList<SharingList>, private val listener: OnShareOption,
    private val screen: Int, private val labelLines: Int, private val showLabel: Boolean
) : RecyclerView.Adapter<AdvocateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder =
        AdvocateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_option, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_share_icon).setImageResource(item.shareLogo)
        holder.itemView.findViewById<TextView>(R.id.tv_share_label).apply {
            text = item.sharingLabel
            // The label is clipped to labelLines lines. ShareAdvocateFragment passes 1.
            maxLines = labelLines
            // GONE also removes the label's space from the cell, not only its text.
            visibility = if (showLabel) View.VISIBLE else View.GONE
        }
        // The link is read from the item when the cell is bound, not looked up later.
        holder.itemView.setOnClickListener { listener.onShareClick(item, item.sharingLink) }
    }
}
