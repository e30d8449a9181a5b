package com.meldelia.utils

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.meldelia.R
import com.meldelia.model.AdvocateProjectsFiltersGeneric

/**
 * Every item must be an AdvocateProjectsFiltersGeneric, or the cast in getView throws
 * ClassCastException.
 */
class SpinnerAdapter(context: Context, private val items: List<Any>, resource: Int) : ArrayAdapter<Any?>(context, resource, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertedView = convertView
        // Get the data item for this position
        val item = getItem(position) as AdvocateProjectsFiltersGeneric
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertedView == null) {
            // The parent is passed only for layout params; the AdapterView attaches the row
            // itself.
            convertedView = LayoutInflater.from(context).inflate(R.layout.spinner_filter_item, parent, false)
        }
        // Lookup view for data population
        val tvFilter: TextView = convertedView!!.findViewById(R.id.tv_spinner_filter_item)
        // The typeface is loaded from assets on every call, recycled rows included.
        val font: Typeface = Typeface.createFromAsset(parent.resources.assets, "fonts/opensans_semibold.ttf")
        tvFilter.typeface = font
        // Populate the data into the template view using the data object
        tvFilter.text = item.label
        tvFilter.ellipsize = TextUtils.TruncateAt.END
        // Return the completed view to render on screen
        return convertedView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Dropdown rows use the same layout and binding as the selected view.
        return getView(position, convertView, parent)
    }


}
