/*
 * Binds a list of follow-up records to RecyclerView rows, with each row showing a contact name,
 * the advocate who made the referral, a formatted date, a call button and a remove button. The
 * adapter keeps the parent ViewGroup, three typefaces and the advocate's name in fields that
 * onCreateViewHolder fills, and onBindViewHolder reads them. Clicks are passed to FollowUpView:
 * remove sends the lead id and name, and tapping the name or date area opens the lead. Before
 * opening, that tap looks up the matching entry in the LeadHistory buckets and stores it in the
 * shared WebKeys.selectedLead, with WebKeys.ACTION set to EDIT_LEAD.
 */
package com.meldelia.ui.followUp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.model.FollowUps
import com.meldelia.model.LeadHistory
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * Leads can be null, and then row taps cannot resolve a lead and only show a toast.
 */
class FollowUpAdapter(
    val list: List<FollowUps>, var followUpView: FollowUpView, val leads: LeadHistory?
) :
    RecyclerView.Adapter<FollowUpAdapter.FollowUpViewInternal>() {
    /**
     * This holds the same list reference passed in, so item count and row data follow whatever
     * list the caller supplied.
     */
    private var followUpList: List<FollowUps> = list


    /**
     * This placeholder is replaced in onCreateViewHolder with the stored first and last name
     * joined by a space, and it is used when a row has no adv_full_name.
     */
    private var byName = "Jamie Sample"

    /**
     * The three typefaces stay null until the first onCreateViewHolder call loads them from
     * assets.
     */
    private var typeSemiBold: Typeface? = null
    private var typefaceBold: Typeface? = null
    private var typefaceMedium: Typeface? = null

    /**
     * This is set on every onCreateViewHolder call, and isTablet and the bind code read it, so it
     * must be assigned before any bind.
     */
    private lateinit var mParent: ViewGroup

    /**
     * The holder stores no view references, so onBindViewHolder looks up every child view by id on
     * each bind.
     */
    class FollowUpViewInternal(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Fonts and the advocate name are reloaded on each holder creation, so they reflect the
     * current preferences when new rows are inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowUpViewInternal {
        Log.d("FollowUpAdapter", "LEADS: $leads")
        typeSemiBold = Typeface.createFromAsset(parent.resources.assets, "fonts/montserrat_semibold.ttf")
        typefaceBold = Typeface.createFromAsset(parent.resources.assets, "fonts/montserrat_bold.ttf")
        typefaceMedium = Typeface.createFromAsset(parent.resources.assets, "fonts/montserrat_medium.ttf")

        byName = AdvocatePreference.getStringValue("firstname", "") + " " + AdvocatePreference.getStringValue("lastname", "")

        mParent = parent
        val inflatedView: View =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_list_follow_up,
                parent,
                false
            )

        return FollowUpViewInternal(inflatedView)

    }

    /**
     * Returns true only when the isTablet resource is true for the current configuration and
     * WebKeys.disableTablet is false.
     */
    private fun isTablet(): Boolean {
        val xlarge =
            mParent.resources.getBoolean(R.bool.isTablet)
        return xlarge && !WebKeys.disableTablet
    }


    override fun getItemCount(): Int {
        return followUpList.size
    }

    override fun onBindViewHolder(holder: FollowUpViewInternal, position: Int) {
        val followUpDetails: ConstraintLayout = holder.itemView.findViewById(R.id.ll_follow_up_details)

        // Rows alternate shading, so positions 0, 2 and 4 use odd_item_color, while 1 and 3 use
        // even_item_color.
        if (position % 2 == 0) {
            followUpDetails.setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.odd_item_color))
        } else {
            followUpDetails.setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.even_item_color))
        }

        val mainName = "${followUpList[position].firstname} ${followUpList[position].lastname}"
        holder.itemView.findViewById<TextView>(R.id.tv_follow_up_main_name).text = mainName
        holder.itemView.findViewById<TextView>(R.id.tv_follow_up_main_name).typeface = typefaceBold
        holder.itemView.findViewById<TextView>(R.id.tv_follow_up_pre_name).text = "By: "
        holder.itemView.findViewById<TextView>(R.id.tv_follow_up_pre_name).typeface = typefaceMedium
        // The row's own adv_full_name wins, and the adapter-wide byName is shown only when that
        // field is null.
        holder.itemView.findViewById<TextView>(R.id.tv_follow_up_referral_name).text = followUpList[position].adv_full_name ?: byName
        holder.itemView.findViewById<TextView>(R.id.tv_follow_up_referral_name).typeface = typeSemiBold

        // If formatting returns null, no date is shown.
        holder.itemView.findViewById<TextView>(R.id.tv_referral_follow_up_date_data).text = AppConstants.getFormattedDate(
            followUpList[position].added_on.toString()
        ) ?: ""
        holder.itemView.findViewById<TextView>(R.id.tv_referral_follow_up_date_data).typeface = typefaceMedium
        // The safe call skips the label when the inflated layout has no view with this id.
        holder.itemView.findViewById<TextView>(R.id.tv_referral_follow_up_date_label)?.text = mParent.context.getString(R.string.date_referred)
        holder.itemView.findViewById<TextView>(R.id.tv_referral_follow_up_date_label)?.typeface = typefaceMedium
        // The !! requires the button-color preference to be non-null, and parseColor needs the
        // text-color preference to hold a valid color string.
        ComponentColor.setRoundedBackgroundColor(
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call),
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")!!, 15f
        )
        holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call)?.setColorFilter(
            Color.parseColor(
                AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")
        ))

        // A null phone becomes an empty string, which both branches below treat as a disabled call
        // button.
        val phoneNumber = followUpList[position].phone ?: ""

        // On tablets the button is enabled only if some app can handle the dial intent, the number
        // is non-empty and canContactReferrals allows it; phones skip the intent check.
        if (isTablet()) {
            if (!AppConstants.canExecuteCallsValidation(
                    holder.itemView.context,Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:$phoneNumber")
                    )
                ) || phoneNumber == "" || !AppConstants.canContactReferrals()
            ) {
                //DISABLED
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call).setBackgroundColor(Color.parseColor(AppConstants.disabledButtonBgColor))
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call).setColorFilter(Color.parseColor(AppConstants.disabledButtonTextColor))
                // The empty listener overwrites any listener left on a recycled row, so a disabled
                // button does nothing when tapped.
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call)?.setOnClickListener {
                }
            } else {
                //ENABLED
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call)?.setOnClickListener {
                    // The try covers the Activity cast and startActivity when tapped, and any
                    // failure is only logged.
                    try {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$phoneNumber")
                        (holder.itemView.context as Activity).startActivity(intent)
                    } catch (e: Throwable) {
                        Log.e("FollowUpAdapter", "${e.message}")
                    }
                }
            }
        } else {
            // Here the try covers only the button setup during bind, and the click handler runs
            // later, outside it.
            try {
                if (phoneNumber == "" || !AppConstants.canContactReferrals()) {
                    //DISABLED
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call).setBackgroundColor(Color.parseColor(AppConstants.disabledButtonBgColor))
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call).setColorFilter(Color.parseColor(AppConstants.disabledButtonTextColor))
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call).setOnClickListener { }
                } else {
                    //ENABLED
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_call)?.setOnClickListener {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$phoneNumber")
                        (holder.itemView.context as Activity).startActivity(intent)
                    }
                }
            } catch (e: Throwable) {
                Log.e("FollowUpAdapter", "${e.message}")
            }
        }
        // The remove button gets the same rounded background and tint as the call button.
        ComponentColor.setRoundedBackgroundColor(
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_remove),
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")!!, 15f
        )
        holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_remove)?.setColorFilter(
            Color.parseColor(
                AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")
            ))
        holder.itemView.findViewById<ImageView>(R.id.iv_referral_follow_up_remove)?.setOnClickListener {
            // The position captured in this bind selects the row whose lead_id and displayed name
            // go to the callback.
            followUpView.onRemoveFollowUp(followUpList[position].lead_id, mainName)
            // The id is stored as a string in addedFollowUps, so the numeric lead_id is converted
            // before the lookup and removal.
            if (WebKeys.addedFollowUps.contains(followUpList[position].lead_id.toString())) {
                WebKeys.addedFollowUps.remove(followUpList[position].lead_id.toString())
            }
        }

        // The tab menu is loaded once for en-us and reused. The company code defaults to 0000, and
        // every ".0" is stripped, so a stored "1234.0" becomes "1234".
        if ((WebKeys.tabMenuMap == null)) {
            WebKeys.tabMenuMap = DBHelper.getTabData("en-us", AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "0000").toString().replace(".0", ""))
        }

        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_follow_up_names)?.setOnClickListener {
            // Bucket entries are matched by comparing their lead_id with this string form of the
            // row's id.
            val leadId = followUpList[position].lead_id.toString()

            //Find referral status
            val referralStatus = followUpList[position].referral_status.toString()

            // If leads is null, the status is empty, no branch matches or the bucket lacks the
            // lead, selectedLead stays null. The !! on tabMenuMap requires it to have been loaded
            // non-null during bind.
            WebKeys.selectedLead = null
            // The checks run in the order working, closed, sold, unverified, verified, and the
            // first status that matches picks the single bucket searched.
            if (leads != null && referralStatus != "") {
                if (referralStatus == AppConstants.referralStatus[5] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 5
                    )
                ) {
                    // Status is matched against the fixed referralStatus entry or the tab menu
                    // text at the same index: 5 is working, 4 closed, 3 sold, 1 unverified and 2
                    // verified.
                    WebKeys.selectedLead = leads.result.working.firstOrNull { working ->
                        working.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[4] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 4
                    )
                ) {
                    WebKeys.selectedLead = leads.result.closed.firstOrNull { closed ->
                        closed.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[3] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 3
                    )
                ) {
                    WebKeys.selectedLead = leads.result.sold.firstOrNull { sold ->
                        sold.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[1] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 1
                    )
                ) {
                    WebKeys.selectedLead = leads.result.unverified.firstOrNull { unverified ->
                        unverified.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[2] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 2
                    )
                ) {
                    WebKeys.selectedLead = leads.result.verified.firstOrNull { verified ->
                        verified.lead_id == leadId
                    }
                }
            }

            // ACTION is set even when no lead is found, so it stays EDIT_LEAD after a failed
            // lookup.
            WebKeys.ACTION = "EDIT_LEAD"

            // Navigation happens only when a lead was found, and otherwise a short toast tells the
            // user the referral could not be loaded.
            if (WebKeys.selectedLead != null) {
                followUpView.navigateToLead()
            } else {
                Toast.makeText(mParent.context, "Not able to load referral", Toast.LENGTH_SHORT).show()
            }
        }

        // The date area repeats the name area's lookup, so both regions of a row open the same
        // lead.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_referral_follow_up_dates)?.setOnClickListener {
            val leadId = followUpList[position].lead_id.toString()

            //Find referral status
            val referralStatus = followUpList[position].referral_status.toString()

            // Clearing first keeps a lead selected by an earlier tap from being opened when this
            // lookup finds nothing.
            WebKeys.selectedLead = null
            if (leads != null && referralStatus != "") {
                if (referralStatus == AppConstants.referralStatus[5] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 5
                    )
                ) {
                    WebKeys.selectedLead = leads.result.working.firstOrNull { working ->
                        working.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[4] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 4
                    )
                ) {
                    WebKeys.selectedLead = leads.result.closed.firstOrNull { closed ->
                        closed.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[3] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 3
                    )
                ) {
                    WebKeys.selectedLead = leads.result.sold.firstOrNull { sold ->
                        sold.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[1] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 1
                    )
                ) {
                    WebKeys.selectedLead = leads.result.unverified.firstOrNull { unverified ->
                        unverified.lead_id == leadId
                    }
                }
                else if (referralStatus == AppConstants.referralStatus[2] || referralStatus == AppConstants.getTabMenuText(
                        WebKeys.tabMenuMap!!, 2
                    )
                ) {
                    WebKeys.selectedLead = leads.result.verified.firstOrNull { verified ->
                        verified.lead_id == leadId
                    }
                }
            }

            // This matches the name-area handler, and the value is assigned whatever the lookup
            // result.
            WebKeys.ACTION = "EDIT_LEAD"

            // The outcome is the same as for the name area: navigate with the found lead, or show
            // the toast.
            if (WebKeys.selectedLead != null) {
                followUpView.navigateToLead()
            } else {
                Toast.makeText(mParent.context, "Not able to load referral", Toast.LENGTH_SHORT).show()
            }
        }

    }


}
