/*
 * Shows down-tier members and filters them. shown starts as the full list. The Filter builds a
 * sublist of members, and publishResults swaps it in and redraws, so the filter always starts from
 * the full list.
 */
package com.meldelia.ui.downtier

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.DownTiesResultList
import com.meldelia.ui.AdvocateViewHolder

/** The down-tier members; the filter keeps those whose name or e-mail holds the text (any case). */
class DownTiersAdapter(private val members: List<DownTiesResultList>) : RecyclerView.Adapter<AdvocateViewHolder>(), Filterable {

    /**
     * Replaced only by publishResults; members itself never changes.
     */
    private var shown = members

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvocateViewHolder =
        AdvocateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_down_tier, parent, false))

    override fun getItemCount(): Int = shown.size

    override fun onBindViewHolder(holder: AdvocateViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_down_tier_name).text = name(shown[position])
        holder.itemView.findViewById<TextView>(R.id.tv_down_tier_email).text = shown[position].email.orEmpty()
    }

    /**
     * Skips null name parts: firstname "Ann" with a null lastname gives "Ann".
     */
    private fun name(member: DownTiesResultList) = listOfNotNull(member.firstname, member.lastname).joinToString(" ")

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(text: CharSequence?): FilterResults = FilterResults().apply {
            // Blank text keeps every member. Otherwise the trimmed text is matched with case
            // ignored, so " ann" finds "Joanna".
            values = members.filter { text.isNullOrBlank() || name(it).contains(text.trim(), true) || it.email.orEmpty().contains(text.trim(), true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(text: CharSequence?, results: FilterResults) {
            shown = results.values as List<DownTiesResultList>
            notifyDataSetChanged()
        }
    }
}
