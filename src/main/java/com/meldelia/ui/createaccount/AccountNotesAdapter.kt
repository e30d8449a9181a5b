/*
 * Binds each NoteElement to a row of item_list_note_details and reuses that layout's referral and
 * lead view ids. The note text goes into the name field, the formatted added_on date into the date
 * field, and the author into the right-aligned amount field. Row backgrounds alternate by
 * position.
 */
package com.meldelia.ui.createaccount

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.NoteElement
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.utils.AppConstants

class AccountNotesAdapter(val list: List<NoteElement>)
    : RecyclerView.Adapter<AdvocateViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        val li = LayoutInflater.from(parent.context)
        return AdvocateViewHolder(li.inflate(R.layout.item_list_note_details, parent, false))
    }

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        // Position 0 gets odd_item_color and position 3 gets even_item_color. Both branches set a
        // color, so a recycled row never keeps its previous background.
        if (position % 2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details).setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.odd_item_color));
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details).setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.even_item_color));
        }

        holder.itemView.findViewById<TextView>(R.id.tv_lead_name).text = (list[position].attributes.note_desc);
        holder.itemView.findViewById<TextView>(R.id.tv_lead_date).text = AppConstants.getFormattedDate(list[position].attributes.added_on);
        // Visibility and gravity are set on every bind, so a recycled holder always shows the
        // author, aligned to the end.
        holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).gravity = Gravity.END
        holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).text = list[position].attributes.author;
    }

    /**
     * Counts the list given at construction, which the adapter holds by reference.
     */
    override fun getItemCount(): Int {
        return list.size
    }


}
