/*
 * A RecyclerView holder that holds nothing beyond its row view.
 */
package com.meldelia.ui.dashborad

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LeftMenuView(view: View) : RecyclerView.ViewHolder(view)
