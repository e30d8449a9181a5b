/*
 * Plain ViewHolder wrapping a row view; it adds no fields or binding.
 */
package com.meldelia.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdvocateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
