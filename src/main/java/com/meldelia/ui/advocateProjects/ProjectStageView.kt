/*
 * Plain holder for a stage row, whose views are looked up through synthetics.
 */
package com.meldelia.ui.advocateProjects

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProjectStageView(view: View) : RecyclerView.ViewHolder(view)
