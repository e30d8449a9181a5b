/*
 * Shows a list of companies as tappable rows and highlights the one the user last tapped. Each row
 * gets the company title coloured from the stored app text colour and its code in gray, plus a
 * logo loaded with Glide. A tap first sends the company to the caller's listener, then passes the
 * row position back to the adapter through a callback. The adapter keeps that position in
 * selectedItem and rebinds every row, and onBindViewHolder picks each row's background from
 * whether it is selected and whether it is the first row.
 */
package com.meldelia.ui.switchaccount

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.AdvocateUserCompaniesJson
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide

/**
 * switchCompanies is read by index on every bind. typeface is applied to every row title, and
 * onClickListener receives the tapped company.
 */
class SwitchAdapter(
    private val switchCompanies: List<AdvocateUserCompaniesJson>,
    private val typeface: Typeface,
    private val onClickListener: (AdvocateUserCompaniesJson) -> Unit
) :
    RecyclerView.Adapter<SwitchAdapter.SwitchHolder>() {

    /**
     * Adapter position of the highlighted row; -1 means none, and it changes only through the
     * click callback set in onBindViewHolder.
     */
    var selectedItem: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return SwitchHolder(
            layoutInflater.inflate(
                R.layout.item_list_company_switcher,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = switchCompanies.size

    /**
     * Looks up the row's views once at creation, so later binds reuse them.
     */
    class SwitchHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val companyTitle: TextView = view.findViewById(R.id.tv_company_item)
        private val companyImage: ImageView = view.findViewById(R.id.iv_company_item)
        private val companyLinearLayout: LinearLayout =
            view.findViewById(com.getthereferral.solartech.R.id.cl_company)
        private var selectedPosition: Int = -1

        /**
         * Fills one row, and on tap reports the company to onClickListener and the position to
         * function.
         */
        fun render(
            company: AdvocateUserCompaniesJson,
            onClickListener: (AdvocateUserCompaniesJson) -> Unit,
            position: Int,
            typeface: Typeface,
            function: (Int) -> Unit,
        ) {
            // The first row starts with no background; onBindViewHolder then sets the final
            // background after this call returns.
            if (position == 0) {
                companyLinearLayout.background = null
            }
            companyTitle.typeface = typeface
            val titleText = SpannableStringBuilder()

            val titleSpannable = SpannableString(company.nameValuePairs.title)

            // Color.parseColor below needs a valid colour string, so this relies on a colour
            // having been stored under this key.
            var color = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!
            val colorApp = Color.parseColor(color)
            val colorAppWhite = Color.parseColor("#FFFFFF")

            // A stored "#FFFFFF" or "#ffffff" both parse to the same int as colorAppWhite, so the
            // title falls back to the gray resource; any other colour is used as is.
            val finalColor = if (colorApp == colorAppWhite){
                ContextCompat.getColor(itemView.context, R.color.gray_company_code)
            } else {
                colorApp
            }

            titleSpannable.setSpan(
                ForegroundColorSpan(finalColor),
                0, titleSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            titleText.append(titleSpannable)

            // For a title "North" and code "N01", the finished text is "North (N01)", with "(N01)"
            // always in gray.
            var codeSpannable = SpannableString("(${company.nameValuePairs.company_code})")
            codeSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.gray_company_code
                    )
                ),
                0, codeSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleText.append(" ")
            titleText.append(codeSpannable)
            companyTitle.setText(titleText, TextView.BufferType.SPANNABLE)
            // Uses the switcher logo when present, and the general app logo when it is null or
            // empty.
            if (company.nameValuePairs.company_switcher_logo.isNullOrEmpty()) {
                Glide.with(companyImage).load(company.nameValuePairs.app_logo).into(companyImage)
            } else {
                Glide.with(companyImage).load(company.nameValuePairs.company_switcher_logo)
                    .into(companyImage)
            }
            // The listener runs before function, so the caller sees the company before the adapter
            // redraws the highlight.
            itemView.setOnClickListener {
                onClickListener(company)
                selectedPosition = position
                function(position) // This is to know if its the new selected item to draw that highlight background
            }
        }
    }

    /**
     * Binds data first, then sets the background, so the first-row reset inside render never
     * survives to the screen.
     */
    override fun onBindViewHolder(holder: SwitchHolder, position: Int) {
        holder.render(
            switchCompanies[position],
            onClickListener,
            position,
            typeface
        ) { selectedPosition ->
            selectedItem = selectedPosition
            // Rebinding every row is what clears the previously highlighted row, since its
            // background is only set here in onBindViewHolder.
            notifyDataSetChanged()
        }

        // Backgrounds: selected row 0 gets no_border_with_bg, other selected rows
        // border_top_gray_more_bg, unselected row 0 none, other unselected rows
        // border_top_gray_more. Tapping row 3 gives row 3 the highlighted top-border drawable and
        // puts the rest back to their plain style.
        if (selectedItem == position) {
            if(position == 0){
                holder.itemView.findViewById<LinearLayout>(R.id.cl_company)
                    .setBackgroundResource(R.drawable.no_border_with_bg)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.cl_company)
                    .setBackgroundResource(R.drawable.border_top_gray_more_bg)
            }
        } else {
            if(position == 0){
                holder.itemView.findViewById<LinearLayout>(R.id.cl_company).background = null
            } else
            holder.itemView.findViewById<LinearLayout>(R.id.cl_company)
                .setBackgroundResource(R.drawable.border_top_gray_more)
        }

    }
}
