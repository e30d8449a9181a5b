/*
 * Binds each project stage to one row of a vertical stage list, showing the stage label, the stage
 * name (with its last entry when there is one) and colours picked by whether the stage colour is
 * white. Non-white stages tint the status icon with their own colour and use the progress line
 * colour for text, icon and wrapper stroke, while white stages get fixed grey tones and no stroke.
 * A flag recomputed on every bind then greys the text further for rows that come before the first
 * non-white stage. The context is captured when views are created, so binding depends on
 * onCreateViewHolder having run first.
 */
package com.meldelia.ui.advocateProjects

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.SalesRepAdvocateProjectStage
import com.meldelia.utils.ComponentColor
import kotlinx.android.synthetic.main.item_list_project_stages.view.*

class AdvocateProjectStagesAdapter(private val listItem: List<SalesRepAdvocateProjectStage>, private val progressLineColor: String) : RecyclerView.Adapter<ProjectStageView>() {

    // Set in onCreateViewHolder and read during binding to load the font assets.
    private lateinit var mContext: Context
    // Whether a non-white stage comes at or before the row being bound; rows before the first
    // one get the grey text override below.
    private var isActive = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectStageView {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_project_stages, parent, false)
        return ProjectStageView(view)
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    override fun onBindViewHolder(holder: ProjectStageView, position: Int) {
        // Recomputed from the list on every bind, so recycling order cannot leak state; for
        // colours [white, red, white] positions 0, 1 and 2 give false, true and true.
        isActive = listItem.take(position + 1).any { it.color != "#FFFFFF" }
        holder.itemView.tv_stage_title.text = listItem[position].stage_label
        holder.itemView.tv_stage_title.typeface = Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_semibold.ttf")
        // Produces for example "Design Entered: <last_entry>", or just the stage name when
        // last_entry is null.
        holder.itemView.tv_stage_step.text = if (listItem[position].last_entry != null) listItem[position].stage_name + " Entered: " + listItem[position].last_entry else listItem[position].stage_name
        holder.itemView.tv_stage_step.typeface = Typeface.createFromAsset(mContext.resources.assets, "fonts/opensans_regular.ttf")

        holder.itemView.iv_vertical_line_bg.setBackgroundColor(Color.parseColor(progressLineColor))

        when {
            listItem[position].color != "#FFFFFF" -> {
               isActive = true

                // SRC_ATOP tints the icon's drawn pixels with the stage colour and keeps its
                // shape.
                holder.itemView.iv_stage_status.setColorFilter(Color.parseColor(listItem[position].color), android.graphics.PorterDuff.Mode.SRC_ATOP)
                ComponentColor.setTextColor(holder.itemView.tv_stage_title, progressLineColor)
                ComponentColor.setTextColor(holder.itemView.tv_stage_step, progressLineColor)
                holder.itemView.iv_union_project.setColorFilter(Color.parseColor(progressLineColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
                val llStageTitleWrapperBg = holder.itemView.ll_stage_title_wrapper.background
                // Only layer 1 of a layered background gets the 6-pixel stroke; any other
                // background is left alone.
                if (llStageTitleWrapperBg is LayerDrawable) {
                    (llStageTitleWrapperBg.getDrawable(1) as? GradientDrawable)?.setStroke(6, Color.parseColor(progressLineColor))
                }
            }
            else -> {
                // Rows are recycled, so this branch resets every property the other branch sets,
                // or a white stage would keep a previous row's colours.
                val llStageTitleWrapperBg = holder.itemView.ll_stage_title_wrapper.background
                holder.itemView.iv_stage_status.setColorFilter(Color.parseColor("#EDEEF0"), android.graphics.PorterDuff.Mode.SRC_ATOP)
                holder.itemView.iv_union_project.setColorFilter(Color.parseColor("#B7B7B7"), android.graphics.PorterDuff.Mode.SRC_ATOP)
                ComponentColor.setTextColor(holder.itemView.tv_stage_title, "#676A6C")
                ComponentColor.setTextColor(holder.itemView.tv_stage_step, "#676A6C")
                if (llStageTitleWrapperBg is LayerDrawable) {
                    (llStageTitleWrapperBg.getDrawable(1) as? GradientDrawable)?.setStroke(0, Color.TRANSPARENT)
                }
            }
        }

        // Runs after the when block so it overrides the grey #676A6C text of white stages before
        // the first coloured one.
        if (!isActive) {
            ComponentColor.setTextColor(holder.itemView.tv_stage_title, "#C3C1C1")
            ComponentColor.setTextColor(holder.itemView.tv_stage_step, "#C3C1C1")
        }
    }

}
