/*
 * Array adapter that draws each row as a TextView in one given color and a semibold font from
 * assets, removes the row's left padding and leaves the list's last element out of the count.
 */
package com.meldelia.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class FiltersArrayAdapter(context: Context, resource: Int, mainList: List<Any>, textColor: Int) :
        ArrayAdapter<Any>(context, resource, mainList) {
    var items: List<Any>
    var listSize: Int
    var mTextColor: Int = textColor

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        v.setPadding(0, v.paddingTop, v.paddingRight, v.paddingBottom)
        val mTextView = v as TextView
        mTextView.setTextColor(mTextColor)
        mTextView.setTypeface(Typeface.createFromAsset(parent.resources.assets, "fonts/opensans_semibold.ttf"))
        mTextView.setHintTextColor(mTextColor)
        return v
    }

    // The last item of the list is not shown
    override fun getCount(): Int {
        return listSize - 1
    }

    /**
     * listSize is read only once here, so adding to or removing from mainList later does not
     * change what getCount returns.
     */
    init {
        items = mainList
        listSize = mainList.size
    }
}
