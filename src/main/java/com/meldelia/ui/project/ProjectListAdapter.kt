/*
 * Binds each advocate result to a row showing the full name and a nested list of that advocate's
 * project stages, built with ProjectListAdvocateAdapter. Rows with more than two stages get a Show
 * All / Show Less toggle, which rebuilds the nested adapter with a flipped flag and swaps the
 * arrow icon. Tapping the name stores the advocate in WebKeys and opens its projects, through
 * navigation on tablets or a new activity otherwise. Row backgrounds alternate by position.
 */
package com.meldelia.ui.project

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.model.AdvocateProjectsResults
import com.meldelia.model.AdvocateTreeNode
import com.meldelia.ui.advocateProjects.AdvocateProjectsActivity
import com.meldelia.web.WebKeys

/**
 * isTablet chooses between in-graph navigation and starting an activity when a name is tapped. It
 * defaults to false, which is what ProjectListActivity gets since it does not pass it.
 */
class ProjectListAdapter(
    private val listItem: List<AdvocateProjectsResults>,
    private val isTablet: Boolean = false
) : RecyclerView.Adapter<ProjectListAdapterView>() {
    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind, so applyTheme can
     * load fonts through it.
     */
    lateinit var mContext: Context

    override fun getItemCount(): Int {
        return listItem.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListAdapterView {
        mContext = parent.context
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_advocate_project, parent, false)
        return ProjectListAdapterView(
            view
        )
    }

    override fun onBindViewHolder(holder: ProjectListAdapterView, position: Int) {
        applyTheme(holder, position)

        val element = listItem[position]

        val advocateName = element.attributes.firstname + " " + element.attributes.lastname

        // This flag is local to each bind and captured by the click listener, so every row toggles
        // independently.
        var isExpend = false

        holder.itemView.findViewById<TextView>(R.id.tv_advocate_name).text =
            advocateName
        holder.itemView.findViewById<RecyclerView>(R.id.rv_advocate_project_list).adapter =
            ProjectListAdvocateAdapter(element.attributes.project_stages, isExpend)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_advocate_project_list).layoutManager=
            LinearLayoutManager(mContext)
        holder.itemView.findViewById<TextView>(R.id.tv_advocate_project_list_show_more).setOnClickListener {
            // The flag is passed only as a constructor argument, so each toggle creates a new
            // nested adapter.
            isExpend = !isExpend
            holder.itemView.findViewById<RecyclerView>(R.id.rv_advocate_project_list).adapter =
                ProjectListAdvocateAdapter(element.attributes.project_stages, isExpend)

            holder.itemView.findViewById<TextView>(R.id.tv_advocate_project_list_show_more).text =
                if(isExpend) "Show Less" else "Show All"

            val arrowImageMore: Drawable? = if(isExpend) {
                ResourcesCompat.getDrawable(
                    holder.itemView.context.resources,
                    R.drawable.ic_show_less,
                    null
                )
            } else {
                ResourcesCompat.getDrawable(
                    holder.itemView.context.resources,
                    R.drawable.ic_show_more,
                    null
                )
            }

            // If getDrawable returns null, the label still changes but the icon is left as it was.
            if (arrowImageMore != null) {
                try {
                    holder.itemView.findViewById<TextView>(R.id.tv_advocate_project_list_show_more).setCompoundDrawablesWithIntrinsicBounds(null, null, arrowImageMore, null)
                } catch (e: Resources.NotFoundException) {
                    Log.e("ProjectListAdapter", "Drawable not found", e)
                }
            }

        }

        holder.itemView.findViewById<TextView>(R.id.tv_advocate_name).setOnClickListener {
            // The selection travels only through these WebKeys fields, because the intent carries
            // no extras, so they must be set before navigating. The last node argument is the
            // stage count.
            WebKeys.selectedTreeAdvocate = listItem[position].id
            WebKeys.selectedAdvocate = AdvocateTreeNode(
                element.attributes.firstname + " " + element.attributes.lastname,
                "",
                false,
                0,
                "",
                "",
                0,
                WebKeys.selectedTreeAdvocate,
                element.attributes.project_stages.size)

            if (isTablet) {
                holder.itemView.findNavController().navigate(R.id.action_global_advocateProjectsFragment)
            } else {
                val intent = Intent(holder.itemView.context, AdvocateProjectsActivity::class.java)
                (holder.itemView.context as Activity).startActivity(intent)
            }
        }

        // The toggle and its separator appear only for more than two stages: 3 stages shows them,
        // 2 hides them.
        val showMoreVisibility = if (element.attributes.project_stages.size > 2) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.v_separate_project_list_show_more).visibility = showMoreVisibility
        holder.itemView.findViewById<LinearLayout>(R.id.ll_advocate_project_list_show_more).visibility = showMoreVisibility
        // a recycled row starts collapsed, so its button reads "Show All" again
        holder.itemView.findViewById<TextView>(R.id.tv_advocate_project_list_show_more).apply {
            text = "Show All"
            setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(resources, R.drawable.ic_show_more, null), null)
        }


    }

    /**
     * Even positions get odd_color_alt and odd ones get heading_bg, so row 0 uses odd_color_alt.
     * Both fonts are loaded from assets again on every bind.
     */
    private fun applyTheme(holder: ProjectListAdapterView, position: Int) {
        if (position % 2 == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_project_list).setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.odd_color_alt
                )
            )
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_project_list).setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.heading_bg
                )
            )
        }

        holder.itemView.findViewById<TextView>(R.id.tv_advocate_name).typeface =
            Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_bold.ttf")
        holder.itemView.findViewById<TextView>(R.id.tv_advocate_project_list_show_more).typeface =
            Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_semibold.ttf")
    }
}
