package com.meldelia.utils

import android.graphics.Color
import android.view.View
import android.widget.TextView

/**
 * Paints views in the company design's colours (strings such as "#129ed5").
 */
object ComponentColor {

    fun setTextColor(view: TextView, color: String) {
        view.setTextColor(Color.parseColor(color))
    }

    fun setBackgroundColor(view: View, color: String) {
        view.setBackgroundColor(Color.parseColor(color))
    }
}
