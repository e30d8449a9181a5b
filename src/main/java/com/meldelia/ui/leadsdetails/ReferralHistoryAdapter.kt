/*
 * Binds a list of referral records to rows of a RecyclerView, using one of two row layouts picked
 * by the referral type string. The secondary constructor supplies the list and type and reads the
 * referred-by flag from preferences, while setPriceFlag toggles the earned amount.
 * onCreateViewHolder stores the parent ViewGroup, which binding later uses for navigation,
 * resources and fonts. Default rows open the lead editor on tap after storing the chosen lead in
 * WebKeys. Unconsented rows get a styled reminder button instead.
 */
package com.meldelia.ui.leadsdetails

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.ReferralDetails
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * Only the secondary constructor assigns leadHistoryList, so getItemCount needs that constructor
 * to have run first.
 */
class ReferralHistoryAdapter() : RecyclerView.Adapter<ReferralHistoryAdapter.ReferralView>() {

    private var isShowPrice:Boolean = false
    /**
     * Holds the raw preference string; the referred-by line appears only when it equals "1".
     */
    private var isShowReferredByAdvocate:String = ""
    private lateinit var leadHistoryList: List<ReferralDetails>
    /**
     * Assigned in onCreateViewHolder, so binding relies on at least one holder having been
     * created.
     */
    private lateinit var mParent: ViewGroup
    /**
     * Binding fills rows only for "default" and "unConsentedReferral"; any other value gets the
     * lead-details layout with just the background colour set.
     */
    private var referralType: String = "default"

    class ReferralView(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralView {
        mParent = parent
        /**
         * The view type is ignored, so every row in one adapter shares a single layout.
         */
        val layoutId = if (referralType == "unConsentedReferral") R.layout.item_list_un_consented_referral else R.layout.item_list_lead_details
        val row: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ReferralView(row)
    }

    override fun getItemCount(): Int {
        return leadHistoryList.size
    }

    override fun onBindViewHolder(holder: ReferralView, position: Int) {
        // Positions are zero-based, so position 0, the first visible row, gets odd_item_color and
        // position 1 gets even_item_color.
        if (position % 2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details).setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.odd_item_color))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details).setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.even_item_color))
        }

        val firstName = leadHistoryList[position].firstname
        val lastName = leadHistoryList[position].lastname
        val mainName = "$firstName $lastName"

        /*
        * such row used for default referral
        * */
        if (referralType == "default"){
            if (isShowPrice){
                holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).visibility = View.VISIBLE
            } else{
                holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).visibility = View.GONE
            }

            holder.itemView.findViewById<TextView>(R.id.tv_lead_earned_amount).text = leadHistoryList[position].amt
            holder.itemView.findViewById<TextView>(R.id.tv_lead_name).text = mainName
            holder.itemView.findViewById<TextView>(R.id.tv_lead_date).text = leadHistoryList[position].date
            // Only the left padding changes; the other three sides keep their current values.
            val sidePadding = holder.itemView.context.resources.getDimensionPixelSize(R.dimen._7sdp)
            holder.itemView.setPadding(sidePadding, holder.itemView.paddingTop, holder.itemView.paddingRight, holder.itemView.paddingBottom)

            holder.itemView.setOnClickListener {
                // The action and the tapped lead are written to shared WebKeys fields before the
                // editor opens, and each tap overwrites them.
                WebKeys.ACTION = "EDIT_LEAD"
                WebKeys.selectedLead = leadHistoryList[position]
                // On tablets the app tries in-place navigation first and falls back to starting
                // AddLeadActivity if navigate throws.
                if (mParent.resources.getBoolean(R.bool.isTablet)) {
                    try {
                        mParent.findNavController().navigate(R.id.action_global_addLeadFragment)
                    } catch (e: Throwable) {
                        holder.itemView.context.startActivity(Intent(holder.itemView.context, AddLeadActivity::class.java))
                    }
                } else {
                    holder.itemView.context.startActivity(Intent(holder.itemView.context, AddLeadActivity::class.java))
                }
            }

            /*
            * For Ion solar client
            * */
            if (isShowReferredByAdvocate == "1" && AppConstants.isIonSolarApp()){
                holder.itemView.findViewById<TextView>(R.id.tv_lead_referred_by).visibility = View.VISIBLE
                if (leadHistoryList[position].adv_full_name.isNotBlank() || isShowReferredByAdvocate == "1"){
                    holder.itemView.findViewById<TextView>(R.id.tv_lead_referred_by).text = "Referred by: ${checkReferralAddedBySelf(leadHistoryList[position])}"
                }
            } else{
                holder.itemView.findViewById<TextView>(R.id.tv_lead_referred_by).visibility = View.GONE
            }
        } else if (referralType == "unConsentedReferral"){
            // The font is loaded from assets again on every bind of an unconsented row.
            val poppinsMedium = Typeface.createFromAsset(mParent.resources.assets, "fonts/poppins_medium.ttf")

            holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_main_name)?.text = mainName
            holder.itemView.findViewById<TextView>(R.id.tv_un_consented_date_label)?.text = "${mParent.context.getString(R.string.date_referred)}:"
            holder.itemView.findViewById<TextView>(R.id.tv_un_consented_date_data)?.text = AppConstants.getFormattedDate(leadHistoryList[position].added_on,"simple_year4d")

            // The reminder button is optional in the layout, so it is styled and wired only when
            // found.
            if (holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented) != null){
                ComponentColor.setButtonBorderDrawable(holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented))
                holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented)?.typeface = poppinsMedium
                // The !! throws if the stored button text colour preference comes back null.
                ComponentColor.setTextColor(holder.itemView.findViewById<TextView>(R.id.btn_send_reminder_un_consented), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")!!)
                holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented)?.setOnClickListener {
                    AppConstants.triggerTextSend(leadHistoryList[position].lead_id, mParent.context)
                }
            }
        }
    }

    /**
     * Returns "Self" when the stored user_id equals the referral's affiliate_id. For example, user
     * "42" and affiliate "42" give "Self", while affiliate "7" gives adv_full_name.
     */
    private fun checkReferralAddedBySelf(referralDetails: ReferralDetails): String? {
        val selfAdvocateId = AdvocatePreference.getStringValue("user_id", "")
        return if (selfAdvocateId == referralDetails.affiliate_id) "Self" else referralDetails.adv_full_name
    }

    constructor(list: List<ReferralDetails>, referralType: String) : this() {
        leadHistoryList = list
        // Read once at construction, so later preference changes don't reach this adapter; !!
        // throws on a null value.
        isShowReferredByAdvocate = AdvocatePreference.getStringValue("advocate_salesrep", "")!!
        this.referralType = referralType
    }

    /**
     * No notify call is made, so the flag applies only to rows bound after this call.
     */
    fun setPriceFlag(isAllowed: Boolean) {
        isShowPrice = isAllowed
    }
}
