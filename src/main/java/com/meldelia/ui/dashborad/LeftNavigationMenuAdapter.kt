/*
 * Drives the side-menu list, using a phone or a tablet row layout, and keeps track of the rows it
 * has bound so that a tablet selection can be shown. onCreateViewHolder loads the two fonts and,
 * outside the sales rep view, copies TCPASelected. onBindViewHolder fills each row's label, unread
 * badge and visibility, records the row in viewList and installs a click handler. On a tablet, a
 * click first calls cleanSelected to return every recorded row to the medium font, then bolds the
 * clicked title. Every click then reports the position and the item to onMenuClickListener.
 */
package com.meldelia.ui.dashborad

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.onMenuClickListener
import com.meldelia.model.LeftMenuResult
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

class LeftNavigationMenuAdapter(
    var listItem: List<LeftMenuResult>,
    var onMenuClickListener: onMenuClickListener,
    var isTablet: Boolean = false,
    val isSalesRepView: Boolean = false
) : RecyclerView.Adapter<LeftMenuView>(), SidebarActions {

    private lateinit var typefaceBold: Typeface
    private lateinit var typefaceMedium: Typeface
    /**
     * Holds each distinct row view bound so far, so cleanSelected can reach rows other than the
     * clicked one. A recycled view is added only once.
     */
    var viewList: ArrayList<View> = ArrayList()
    private lateinit var mContext: Context
    /**
     * Stays 1 in the sales rep view and is otherwise set when a holder is created. A value of 2
     * relabels the share row.
     */
    private var tcpaSelected = 1

    override fun selectFirst() {
    }

    override fun selectCard(index: Int) {

    }

    /**
     * Restores the preference text colour (a fixed #152035 on tablets) and the medium font on
     * every recorded row, which undoes the bold set by the last tablet click. The fonts are
     * lateinit, so a holder must have been created before this runs.
     */
    override fun cleanSelected() {
        var textColor =
            (AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_LEFT_MENU_TEXT_COLOR.key, ""))!!
        if(isTablet){
            textColor = "#152035"
        }
        for (view in viewList) {
            ComponentColor.setTextColor(
                view.findViewById(R.id.tv_left_navigration_menu_title),
                textColor

            )
            view.findViewById<TextView>(R.id.tv_left_navigration_menu_title).typeface =
                typefaceMedium
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeftMenuView {
        mContext = parent.context
        // The tablet layout must hold the same view ids as the phone layout, because binding looks
        // them up without checking which layout was used.
        val layout = if (isTablet) R.layout.item_left_navigration_menu_layout_tablet else R.layout.item_left_navigration_menu_layout

        if (!isSalesRepView) {
            tcpaSelected = AppConstants.TCPASelected
        }

        // The fonts are reloaded from assets each time a holder is created, and the most recently
        // loaded pair is used for all rows.
        typefaceBold =
            Typeface.createFromAsset(parent.resources.assets, "fonts/poppins_bold.ttf")
        typefaceMedium =
            Typeface.createFromAsset(parent.resources.assets, "fonts/poppins_medium.ttf")
        return LeftMenuView(
            LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    override fun onBindViewHolder(holder: LeftMenuView, position: Int) {
        if (!viewList.contains(holder.itemView)) {
            viewList.add(holder.itemView)
        }
        // On a tablet the configured left-menu colour is ignored and a fixed dark text colour is
        // used.
        var textColor =
            (AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_LEFT_MENU_TEXT_COLOR.key, ""))!!
        if(isTablet){
            textColor = "#152035"
        }
        ComponentColor.setTextColor(
            holder.itemView.findViewById(R.id.tv_left_navigration_menu_title),
            textColor
        )

        // A recycled row may carry another row's badge or hidden state, so both start reset.
        holder.itemView.findViewById<TextView>(R.id.tv_counter).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.rel_main)?.visibility = View.VISIBLE
        if (listItem[position].key.equals("messaging")) {
            // The badge shows whatever string is stored under unreadMessage. A missing key falls
            // back to "0", which keeps the badge hidden.
            if(AdvocatePreference.getStringValue("unreadMessage", "0")!="0"){
                holder.itemView.findViewById<TextView>(R.id.tv_counter).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_counter).text = AdvocatePreference.getStringValue("unreadMessage", "")
            }
        }

        ComponentColor.setLeftMenuTintColor(holder.itemView.findViewById(R.id.iv_left_navigration_menu_arrow))

        // When tcpaSelected is 2, the share row shows the invite_advocates string instead of its
        // own label.
        if (listItem[position].key.equals("share") && tcpaSelected == 2) {
            holder.itemView.findViewById<TextView>(R.id.tv_left_navigration_menu_title).apply {
                text = mContext.resources.getString(R.string.invite_advocates)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_left_navigration_menu_title)
                .apply {
                    text = listItem[position].label
                }
        }

        // The listener captures the position from this bind, and it replaces any listener left
        // from an earlier bind of the same view.
        holder.itemView.setOnClickListener {
            if (isTablet) {
                cleanSelected()
                holder.itemView.findViewById<TextView>(R.id.tv_left_navigration_menu_title)
                    .apply {
                        typeface = typefaceBold
                    }
            }
            onMenuClickListener.onMenuSelection(position, listItem[position])
        }

        // The downtiers row stays in the list but collapses: its rel_main is hidden and given a
        // size of zero.
        if (listItem[position].key.equals("downtiers")) {
            holder.itemView.findViewById<LinearLayout>(R.id.rel_main)?.visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.rel_main)?.layoutParams =
                RecyclerView.LayoutParams(0, 0)
        } else if (holder.itemView.layoutParams.width == 0) {
            // A view that was earlier given zero width gets back full width and wrapped height, so
            // a reused view shows again.
            holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

}
