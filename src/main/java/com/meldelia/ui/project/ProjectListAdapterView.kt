/*
 * Plain view holder for the rows inflated by ProjectListAdapter.
 */
package com.meldelia.ui.project

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ProjectListAdapterView(view: View):RecyclerView.ViewHolder(view)
