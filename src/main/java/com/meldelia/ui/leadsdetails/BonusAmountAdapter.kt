/*
 * Binds a list of bonus history entries to RecyclerView rows. Each row inflates the bonus item
 * layout into an AdvocateViewHolder and shows the entry's comment, date, formatted amount and
 * name. Rows are read from the given list by position, and getItemCount reports the list's size.
 */
package com.meldelia.ui.leadsdetails

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.BonusHistory
import com.meldelia.ui.AdvocateViewHolder

class BonusAmountAdapter(val bonusList: List<BonusHistory>) :
    RecyclerView.Adapter<AdvocateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_bonus_amount_layout, parent, false)
        return AdvocateViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {

        // Position 0 is even and gets odd_item_color, while position 1 gets even_item_color. Both
        // branches set a color, so a recycled row never keeps the previous row's background.
        if (position % 2 == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.rel_main).setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.odd_item_color
                )
            )
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.rel_main).setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.even_item_color
                )
            )
        }

        holder.itemView.findViewById<TextView>(R.id.tv_bonus_lead_comment).text =
            bonusList[position].comment

        holder.itemView.findViewById<TextView>(R.id.tv_bonus_lead_dates).text =
            bonusList[position].transaction_on
        // The amount gets two decimals after a dollar sign, so 12.5 becomes "$ 12.50".
        // String.format uses the default locale, so the separator may be a comma.
        holder.itemView.findViewById<TextView>(R.id.tv_bonus_lead_erned).text =
            "$ " + String.format("%.2f", bonusList[position].amount)

        holder.itemView.findViewById<TextView>(R.id.tv_bonus_lead_name).text =
            bonusList[position].transaction_by_fullname
    }

    override fun getItemCount(): Int {
        return bonusList.size
    }
}
