/*
 * Shows time slot names as coloured rows, with the colours read from the stored design
 * preferences. When tapping is enabled, a tap makes that row the only active slot, reports its
 * name to the listener and redraws every row. The active row swaps the text and background colours
 * of the others.
 */
package com.meldelia.ui.leadsdetails

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.OnTimeSlotListener
import com.meldelia.model.TimeSlotModel
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.ui.dashborad.setTextColorValue
import com.meldelia.web.WebKeys.DesignAPIKeys
import com.meldelia.web.WebKeys.GetDesignAPIKeys
import com.meldelia.web.WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR
import com.meldelia.web.WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR

class TimeSlotAdapter(
    var arrayList: ArrayList<TimeSlotModel>,
    var onClickListener: OnTimeSlotListener
) :
    RecyclerView.Adapter<AdvocateViewHolder>() {

    /**
     * Stays false until isClickable(true) is called. Rows ignore taps while it is false. Because
     * the tap handler reads the field when the tap happens, changing it affects rows that are
     * already bound without rebinding them.
     */
    var isClickableValue = false

    /**
     * The row is inflated without a parent, so it is not attached here; the RecyclerView adds it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        return AdvocateViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_list_time_slot_layout, null, false)
        )
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    fun isClickable(isClickable: Boolean) {
        this.isClickableValue = isClickable
    }

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_time_slot_item_name).text = this.arrayList[position].timeSlotName

        holder.itemView.findViewById<TextView>(R.id.tv_time_slot_item_name).setTextColorValue(APP_BUTTON_TEXT_COLOR.key )
        holder.itemView.findViewById<TextView>(R.id.tv_time_slot_item_name).setBackgroundColor(
            Color.parseColor(
                AdvocatePreference.getStringValue(DesignAPIKeys.APP_BUTTON_COLOR.key, "")
            )
        )

        // The colours are inverted for the selected slot: its text uses the button colour key and
        // its background uses the button text colour. Unselected rows get text in the button text
        // colour on a button-colour background.
        val textColorKey =
            if (this.arrayList[position].isActiveTime) APP_BUTTON_COLOR.key else APP_BUTTON_TEXT_COLOR.key
        val backgroundColor =
            if (this.arrayList[position].isActiveTime) AdvocatePreference.getStringValue(GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "") else AdvocatePreference.getStringValue(
                DesignAPIKeys.APP_BUTTON_COLOR.key,
                ""
            )

        holder.itemView.findViewById<TextView>(R.id.tv_time_slot_item_name).setTextColorValue(textColorKey)
        holder.itemView.findViewById<TextView>(R.id.tv_time_slot_item_name).setBackgroundColor(
            Color.parseColor(
                backgroundColor
            )
        )

        // The handler captures the position from this bind. That stays correct because each
        // selection rebinds every row through notifyDataSetChanged.
        holder.itemView.setOnClickListener {
            Log.e("ATime: ", "Value: " + isClickableValue)
            if (isClickableValue) {
                // Clearing every flag before setting the tapped one keeps single selection, so at
                // most one slot stays active.
                for (model in this.arrayList) {
                    model.isActiveTime = false
                }
                this.arrayList[position].isActiveTime = true
                this.onClickListener.timeSlotSelected(this.arrayList[position].timeSlotName)
                // A full refresh is needed because the previously active row may be anywhere in
                // the list and must lose its colours.
                notifyDataSetChanged()
            }
        }
    }
}
