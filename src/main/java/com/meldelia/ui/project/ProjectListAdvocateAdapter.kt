/*
 * Binds a list of project and stage pairs into rows of item_list_project_details. Each row shows
 * the project name with a trailing colon and the stage name in two TextViews. The row count is
 * capped by showMore and sizeLimit. Each bind applies two asset fonts before filling in the text.
 */
package com.meldelia.ui.project

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.model.AdvocateProjectsResultStage

class ProjectListAdvocateAdapter(private val listItem: List<AdvocateProjectsResultStage>, private var showMore: Boolean) :
        RecyclerView.Adapter<ProjectListAdvocateAdapterView>() {
    /**
     * Set from the parent in onCreateViewHolder. setTheme reads assets through it, so binding
     * relies on a holder having been created first.
     */
    lateinit var mContext: Context
    private val sizeLimit = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListAdvocateAdapterView {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_project_details, parent, false)
        return ProjectListAdvocateAdapterView(view)
    }

    /**
     * Shows every item only when showMore is true; otherwise at most sizeLimit rows.
     */
    override fun getItemCount(): Int {
        return if (showMore) {
            listItem.size
        } else {
            minOf(listItem.size, sizeLimit)
        }
    }

    override fun onBindViewHolder(holder: ProjectListAdvocateAdapterView, position: Int) {
        setTheme(holder)
        // Guards against a position beyond listItem. With 5 items and showMore false, getItemCount
        // returns 2, so only positions 0 and 1 are bound.
        if (position in 0 until listItem.size) {
            val projectName = listItem[position].project_name + ":"
            holder.itemView.findViewById<TextView>(R.id.tv_project_name).text = projectName
            holder.itemView.findViewById<TextView>(R.id.tv_project_stage_label).text = listItem[position].stage_name
        }
    }

    private fun setTheme(holder: ProjectListAdvocateAdapterView) {
        holder.itemView.findViewById<TextView>(R.id.tv_project_name).typeface = Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_semibold.ttf")
        holder.itemView.findViewById<TextView>(R.id.tv_project_stage_label).typeface = Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_medium.ttf")
    }
}
