/*
 * Shows a list of phone number strings as RecyclerView rows, alternating row background colours by
 * position and opening the phone dialer with a row's number when that row is tapped.
 */
package com.meldelia.ui.contactus

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.ui.AdvocateViewHolder

/**
 * Each entry of list becomes one row, and the adapter only reads list.
 */
class ContactUsAdpater(val list: List<String>) : RecyclerView.Adapter<AdvocateViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        return AdvocateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_phone_number_listing_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        // Even positions (0, 2, 4) get odd_item_color and odd positions get even_item_color, so
        // neighbouring rows alternate.
        if (position % 2 == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_phone_layout)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.odd_item_color
                    )
                );
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_phone_layout)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.even_item_color
                    )
                );
        }
        // The listener captures the position from this bind call, so a tap dials the number bound
        // here.
        holder.itemView.setOnClickListener(View.OnClickListener {
            // ACTION_DIAL only fills in the dialer, so no call is placed until the user confirms.
            val callIntent = Intent(Intent.ACTION_DIAL)
            // The row's context must be an Activity, or the cast below throws.
            callIntent.data = Uri.fromParts("tel", list[position], null)
            (holder.itemView.context as Activity).startActivity(callIntent)
        })

        holder.itemView.findViewById<TextView>(R.id.tv_phone_pop_icon).typeface =
            AdvocateApp.fontAwesome
        holder.itemView.findViewById<TextView>(R.id.tv_phone_pop_phoneNumber).text = list[position]
    }
}
