/*
 * Plain row holder; the adapter finds its TextViews by id on each bind.
 */
package com.meldelia.ui.project

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ProjectListAdvocateAdapterView(view: View) : RecyclerView.ViewHolder(view)
