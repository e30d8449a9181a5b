/*
 * Shows a chart legend as a list of rows, each pairing a label with a colour swatch. The row count
 * follows labels, and each row's swatch takes the colour at the same index. So colorfulColors
 * needs at least as many entries as labels, unless it is empty.
 */
package com.meldelia.ui.dashborad

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.ui.AdvocateViewHolder
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.UIFunctions

class LegendAdapter(val labels: ArrayList<String>, val colorfulColors: ArrayList<Int>) : RecyclerView.Adapter<AdvocateViewHolder>() {

    /**
     * Inflate layout and create holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder {
        return AdvocateViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_legend_view, parent, false)
        )
    }

    /**
     * get list Item count
     */
    override fun getItemCount(): Int {
        return labels.size
    }

    /**
     * Bind data to view
     */
    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        // Every row's title uses the sales rep text colour and the Medium font.
        ComponentColor.setTextColor(holder.itemView.findViewById(R.id.tv_legend_title), ComponentColor.getSalesRepTextColor(true))
        UIFunctions.setTextViewFont(holder.itemView.findViewById(R.id.tv_legend_title), "Medium", holder.itemView.context.resources)
        if (labels.size > 0)
            holder.itemView.findViewById<TextView>(R.id.tv_legend_title).text = labels[position]
        if (colorfulColors.size > 0)
            // The colours are ARGB ints passed straight to setBackgroundColor. With an empty
            // colour list, the swatch keeps its layout background.
            holder.itemView.findViewById<ImageView>(R.id.iv_legend_color).setBackgroundColor(colorfulColors[position])
    }

}
