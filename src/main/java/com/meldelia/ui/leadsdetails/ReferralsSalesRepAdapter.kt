/*
 * Binds a list of referral records to RecyclerView rows, picking one of three row layouts from
 * referralType and filling names, dates, a call button, a follow-up toggle, an optional reminder
 * button and a row tap action. The row tap action either opens an SMS composer for share lists or
 * opens the lead editor for default lists. Follow-up taps call WebCalls, update the local follow
 * store in AppConstants, swap the icon and notify the optional ReferralHistoryView.
 * onCreateViewHolder stores the parent in mParent, which binding, click handlers and web callbacks
 * all read for context and resources. RecyclerView always creates a holder before it binds one, so
 * mParent is set before any bind uses it.
 */
package com.meldelia.ui.leadsdetails

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponseCode
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.model.FollowUps
import com.meldelia.model.ReferralDetails
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper

/**
 * The no-argument primary constructor leaves leadHistoryList unset, so callers must use the
 * secondary constructor; otherwise getItemCount throws UninitializedPropertyAccessException on
 * first access.
 */
class ReferralsSalesRepAdapter() : RecyclerView.Adapter<ReferralsSalesRepAdapter.ReferralView>() {
    private lateinit var leadHistoryList: List<ReferralDetails>
    /**
     * Assigned on every onCreateViewHolder call and then read by onBindViewHolder, isTablet, the
     * click listeners and the web callbacks, mainly for context and resources.
     */
    lateinit var mParent: ViewGroup
    private var typefaceBold: Typeface? = null
    private var typefaceMedium: Typeface? = null
    private var typefaceMediumPop: Typeface? = null
    private var isShowPrice = false
    /**
     * Compared against "shareReferral", "unConsentedReferral" and "default"; any other value gets
     * the default layout but no row tap action.
     */
    private var referralType: String = "default"
    /**
     * "profile" switches the SMS body to the calendar template text; any other value falls through
     * to the lead's template or the QR share text.
     */
    private var shareSourceReferral: String = ""
    private var mReferralHistoryView: ReferralHistoryView? = null
    private var typeSemiBold: Typeface? = null

    constructor(
        list: List<ReferralDetails>,
        referralType: String,
        referralHistoryView: ReferralHistoryView? = null
    ) : this() {
        this.leadHistoryList = list
        this.referralType = referralType
        this.mReferralHistoryView = referralHistoryView
        // Read once here, so a later change to the preference only shows up in a newly constructed
        // adapter.
        shareSourceReferral =
            AdvocatePreference.getStringValue("SHARE_SOURCE_REFERRAL", "qr_code")
                .toString()
    }

    /**
     * Keeps no view references, so every bind looks up its child views by id on itemView.
     */
    class ReferralView(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralsSalesRepAdapter.ReferralView {
        // Every holder comes from the same RecyclerView, so overwriting this on each creation
        // keeps the same parent.
        mParent = parent

        // Fonts are reloaded from assets on each holder creation and overwrite the shared fields;
        // typefaceMedium and typefaceMediumPop come from the same file.
        typeSemiBold = Typeface.createFromAsset(parent.resources.assets, "fonts/poppins_semibold.ttf")
        typefaceBold = Typeface.createFromAsset(parent.resources.assets, "fonts/poppins_bold.ttf")

        typefaceMediumPop = Typeface.createFromAsset(parent.resources.assets, "fonts/poppins_medium.ttf")
        typefaceMedium = Typeface.createFromAsset(parent.resources.assets, "fonts/poppins_medium.ttf")

        // viewType is ignored, so every row in one adapter uses the same layout, chosen only by
        // referralType.
        val layoutId = if (referralType == "shareReferral") {
            R.layout.item_list_sales_rep_lead_qr_code_share
        } else if (referralType == "unConsentedReferral") {
            R.layout.item_list_un_consented_referral
        } else {
            R.layout.item_list_sales_rep_lead_details
        };
        return ReferralView(
            LayoutInflater.from(parent.context).inflate(
                layoutId, parent, false
            )
        );
    }


    override fun getItemCount(): Int {
        return leadHistoryList.size;
    }

    override fun onBindViewHolder(holder: ReferralsSalesRepAdapter.ReferralView, position: Int) {
        // Zero-based positions get an inverted stripe name: position 0 gets odd_item_color and
        // position 1 gets even_item_color. The lookup is not null-safe, so every layout must
        // contain ll_referral_details.
        if (position % 2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details)
                .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.odd_item_color));
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_referral_details)
                .setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.even_item_color));
        }

        var referralName: String =
            leadHistoryList.get(position).firstname + " " + leadHistoryList.get(position).lastname;

        // Safe calls let one bind routine serve all three layouts; setters on views that a layout
        // lacks are skipped.
        holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_main_name)?.text = referralName;
        holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_main_name)?.typeface = typefaceBold;

        holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_referral_pre_name)?.text = "By: ";
        holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_referral_pre_name)?.typeface = typefaceMedium;

        holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_referral_name)?.text =
            leadHistoryList.get(position).adv_full_name;
        holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_referral_name)
            ?.typeface = typeSemiBold;


        // Both date labels are set and only the one present in the inflated layout takes effect;
        // the un-consented label gets a trailing colon.
        holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_date_label)
            ?.text = mParent.context.getString(R.string.date_referred)
        val sentDateLabel = mParent.context.getString(R.string.date_referred).plus(":");
        holder.itemView.findViewById<TextView>(R.id.tv_un_consented_date_label)
            ?.text = sentDateLabel
        holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_date_label)
            ?.typeface = typefaceMedium

        // The default layout uses AppConstants' default date format, while the un-consented layout
        // uses the "simple_year4d" format.
        holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_date_data)?.text =
            AppConstants.getFormattedDate(leadHistoryList.get(position).added_on)

        holder.itemView.findViewById<TextView>(R.id.tv_un_consented_date_data)?.text =
            AppConstants.getFormattedDate(leadHistoryList.get(position).added_on, "simple_year4d")


        holder.itemView.findViewById<TextView>(R.id.tv_referral_sales_rep_date_data)
            ?.typeface = typefaceMedium

        // Left padding is reapplied on every bind and the other three sides are kept, so recycled
        // rows cannot drift.
        var sidePadding =
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen._7sdp)

        holder.itemView.setPadding(
            sidePadding,
            holder.itemView.paddingTop,
            holder.itemView.paddingRight,
            holder.itemView.paddingBottom
        )

        // remove_follow on a followed lead, ic_follow_up otherwise (a recycled row may show either).
        holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_favorite)
            ?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    mParent.resources,
                    if (AppConstants.isBeingFollowed(leadHistoryList.get(position).lead_id)) R.drawable.remove_follow else R.drawable.ic_follow_up,
                    mParent.resources.newTheme()
                )
            )

        // Rounded background and tint are restored on every bind, which undoes the disabled grey a
        // recycled row may carry from an earlier bind.
        ComponentColor.setRoundedBackgroundColor(
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call),
            AppConstants.salesRepBtnColor,
            15f
        )
        holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)
            ?.apply {
                setColorFilter(Color.parseColor(AppConstants.salesRepBtnTextColor))
            }

        val phone = leadHistoryList.get(position).phone

        // On tablets the button is enabled only if a dial intent for the number can be executed,
        // the phone is non-empty and AppConstants.canContactReferrals() is true. Other devices
        // check only the last two conditions.
        if (isTablet()) {
            val canCallIntent =
                Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + phone))
            val validationCall = AppConstants.canExecuteCallsValidation(holder.itemView.context, canCallIntent)
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself; a failure to start it is logged rather than thrown.
            if (phone != "" && validationCall && AppConstants.canContactReferrals()) {
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)?.setOnClickListener {

                    try {
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        callIntent.data = Uri.parse("tel:" + phone)
                        (holder.itemView.context as Activity).startActivity(callIntent)
                    } catch (e: Throwable) {
                        Log.e("ReferralsSalesRepAdapt", e.message.toString())
                    }

                }
            } else {
                // The disabled state replaces the rounded background with a flat colour and sets a
                // no-op listener, so a recycled row cannot keep a dial listener from an earlier
                // lead.
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)
                    ?.setBackgroundColor(Color.parseColor(AppConstants.disabledButtonBgColor))
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)
                    ?.apply {
                        setColorFilter(Color.parseColor(AppConstants.disabledButtonTextColor))
                    }
                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)
                    ?.setOnClickListener { }
            }
        } else {
            // This try covers only building the button state; the dial inside the listener runs
            // later on click, outside this block.
            try {
                if (phone != "" && AppConstants.canContactReferrals()) {

                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)?.setOnClickListener {
                        val callIntent: Intent = Intent(Intent.ACTION_DIAL)
                        callIntent.data = Uri.parse("tel:" + phone)
                        (holder.itemView.context as Activity).startActivity(callIntent)
                    }
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)
                        ?.setBackgroundColor(Color.parseColor(AppConstants.disabledButtonBgColor))
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)
                        ?.apply {
                            setColorFilter(Color.parseColor(AppConstants.disabledButtonTextColor))
                        }
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_call)?.setOnClickListener { }
                }
            } catch (e: Throwable) {
                Log.e("ReferralsSalesRepAdapt", e.message.toString())
            }
        }



        ComponentColor.setRoundedBackgroundColor(
            holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_favorite),
            AppConstants.salesRepBtnColor,
            15f
        )
        holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_favorite)
            ?.apply {
                setColorFilter(Color.parseColor(AppConstants.salesRepBtnTextColor))
            }

        //****************UN CONSENTED REFERRAL START********************

        if (holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented) != null) {
            // Runs only for layouts that contain the reminder button; other layouts skip this
            // whole block.
            ComponentColor.setButtonBorderDrawable(holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented))
            ComponentColor.setTextColor(
                holder.itemView.findViewById(R.id.btn_send_reminder_un_consented),
                AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")!!
            )
            holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented)
                ?.setTypeface(typefaceMediumPop)
            holder.itemView.findViewById<Button>(R.id.btn_send_reminder_un_consented)
                ?.setOnClickListener {
                    // Uses the position captured at bind time to pick the lead whose reminder text
                    // is sent.
                    AppConstants.triggerTextSend(leadHistoryList.get(position).lead_id, mParent.context)
                }
        }

        //****************UN CONSENTED REFERRAL END********************


        //****************FOLLOWS UP START********************

        holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_favorite)
            ?.setOnClickListener(View.OnClickListener {

                try {
                    // Follow state is read from AppConstants at click time rather than from the
                    // icon shown. A NumberFormatException thrown while saveFollowUp parses user_id
                    // is caught here and logged.
                    if (AppConstants.isBeingFollowed(leadHistoryList.get(position).lead_id)) {
                        removeFollowUp(leadHistoryList.get(position), holder)

                    } else {
                        saveFollowUp(leadHistoryList.get(position).lead_id, position, holder)
                    }
                } catch (e: Throwable) {
                    Log.e("ReferralsSaleRepAdapter", e.message.toString())
                }
            })


        // Overrides the bold name font set earlier for un-consented rows; binding runs this on
        // every call, so a recycled holder always gets the right font.
        if (referralType == "unConsentedReferral") {
            holder.itemView.findViewById<TextView>(R.id.tv_sales_rep_main_name)
                ?.setTypeface(typefaceMedium)
        }

        // Not null-safe, so every layout must contain cl_referral_sales_rep_names and
        // cl_referral_sales_rep_dates.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_referral_sales_rep_names)
            .setOnClickListener(View.OnClickListener {
                // Sets the global selected lead for every list type before branching; the SMS
                // branch below reads its phone and template from it.
                WebKeys.selectedLead = leadHistoryList.get(position);
                if (referralType == "shareReferral") {

                    val leadPhone = WebKeys.selectedLead?.phone
                    // An empty phone shows a toast instead of opening the SMS app.
                    if (leadPhone != "")  {
                        var smslink: String?

                        smslink = AdvocatePreference.getStringValue("advocate_invite_url", "")
                        // Falls back through advocate_invite_url, then refer_your_code, then
                        // facebook_link, treating both empty and the literal text "null" as
                        // missing.
                        if (smslink.isNullOrEmpty() || smslink == "null") {
                            smslink =
                                AdvocatePreference.getStringValue("refer_your_code", "")
                        }
                        if (smslink.isNullOrEmpty() || smslink == "null") {
                            smslink =
                                AdvocatePreference.getStringValue("facebook_link", "")
                        }

                        try {
                            // ACTION_SENDTO with an smsto: URI targets messaging apps, and the
                            // "sms_body" extra pre-fills the message text.
                            val smsIntent = Intent(Intent.ACTION_SENDTO)
                            smsIntent.data = Uri.parse(
                                "smsto:"
                                        + leadPhone
                            )
                            // Body priority: a "profile" share source uses calendar text, then the
                            // lead's own predefined template if non-null, then the QR share text
                            // passed through AppConstants.cleanUrl.
                            if (shareSourceReferral == "profile") {
                                val referralSmsTempExisting =
                                    AdvocatePreference.getStringValue("suggested_calendar_link_text", "")
                                        .toString()
                                val calendar_link_temp =
                                    AdvocatePreference.getStringValue(
                                        "CALENDAR_LINK_TEMP",
                                        ""
                                    )
                                        .toString()
                                // substringBefore keeps the text before the first "http", or the
                                // whole string if there is none. For example, "See you at
                                // http-part" keeps "See you at ", and then a space and the
                                // calendar link are added.
                                smsIntent.putExtra(
                                    "sms_body",
                                    referralSmsTempExisting.substringBefore("http") + " " + calendar_link_temp
                                )
                            } else if (WebKeys.selectedLead?.predefined_sms_template != null) {
                                smsIntent.putExtra(
                                    "sms_body",
                                    WebKeys.selectedLead?.predefined_sms_template
                                )
                            } else {
                                val qrCodeUrl =
                                    AdvocatePreference.getStringValue("qrCodeUrl", "")
                                        .toString()
                                val qrCodeShareText =
                                    AdvocatePreference.getStringValue("qrCodeShareTex", "")
                                        .toString();
                                val body = AppConstants.cleanUrl(qrCodeUrl, qrCodeShareText)

                                smsIntent.putExtra("sms_body", body)
                            }

                            (mParent.context as Activity).startActivity(smsIntent)
                        } catch (e: ActivityNotFoundException) {
                            // Raised when no installed app handles the smsto: intent.
                            Toast.makeText(
                                mParent.context,
                                "This device cannot send SMS",
                                Toast.LENGTH_SHORT
                            ).show();
                        }

                    } else {
                        Toast.makeText(
                            mParent.context,
                            "Cannot send text to an empty number",
                            Toast.LENGTH_SHORT
                        ).show();
                    }


                } else if (referralType == "default") {
                    // Set together with selectedLead before AddLeadActivity or the addLead
                    // destination opens.
                    WebKeys.ACTION = "EDIT_LEAD"
                    // Reads the raw isTablet resource rather than isTablet(), so
                    // WebKeys.disableTablet has no effect on this choice.
                    if (mParent.resources.getBoolean(R.bool.isTablet)) {

                        try {
                            // Navigation is tried first; if the parent has no NavController or the
                            // action fails, the activity is started instead.
                            mParent.findNavController().navigate(R.id.action_global_addLeadFragment)
                        } catch (e: Throwable) {
                            holder.itemView.context.startActivity(
                                Intent(
                                    holder.itemView.context,
                                    AddLeadActivity::class.java
                                )
                            );
                        }

                    } else {
                        holder.itemView.context.startActivity(
                            Intent(
                                holder.itemView.context,
                                AddLeadActivity::class.java
                            )
                        );
                    }
                }
            });

        //****************FOLLOWS UP END ********************

        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_referral_sales_rep_dates)
            .setOnClickListener(View.OnClickListener {
                // Clicks on the dates area are forwarded to the names area, so both areas run the
                // same action.
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_referral_sales_rep_names)
                    .performClick();
            });

    }

    /**
     * Stores the flag in isShowPrice.
     */
    fun setPriceFlag(isAllowed: Boolean) {
        isShowPrice = isAllowed
    }

    private fun saveFollowUp(
        leadId: String?,
        position: Int,
        holder: ReferralsSalesRepAdapter.ReferralView
    ) {
        // getRetrofitV2Instance may return null, and the !! below would then throw; the click
        // handler's try catches and logs that.
        val webApi = WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        // Accepts user ids stored as float text, for example "12.0" becomes 12.0f, then 12, then
        // "12". A missing preference makes the safe-call chain yield the text "null".
        val advocateUserId =
            AdvocatePreference.getStringValue("user_id", "0")
                ?.toFloat()
                ?.toInt()
                .toString()
        // The cast passed to saveFollowUp succeeds because the map is created as a HashMap.
        val map: MutableMap<String?, String?> = HashMap<String?, String?>()
        map.put("lead_id", leadId)
        val webCalls = WebCalls()
        webCalls.saveFollowUp(
            webApi!!,
            advocateUserId,
            map as HashMap<String?, String?>,
            object : IWebserviceResponse {

                override fun onSuccessResponse(body: Any?) {

                    // Built from the list entry at the captured position; lead_id is parsed
                    // through Float, so "42.0" becomes 42.
                    val followUp =
                        FollowUps(
                            leadHistoryList.get(position).lead_id.toFloat().toInt(),
                            leadHistoryList.get(position).firstname,
                            leadHistoryList.get(position).lastname,
                            leadHistoryList.get(position).email,
                            null
                        )
                    // Recording the follow locally makes isBeingFollowed return true, so the next
                    // bind and click treat this lead as followed.
                    AppConstants.addFollowToLocalJson(followUp)
                    // The icon is swapped on the holder immediately, and notifyItemChanged then
                    // rebinds the row, which picks the same icon from the local store.
                    holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_favorite)
                        ?.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                mParent.resources,
                                R.drawable.remove_follow,
                                mParent.resources.newTheme()
                            )
                        )
                    notifyItemChanged(position)
                    Toast.makeText(
                        mParent.context,
                        leadHistoryList.get(position).firstname
                            .toString() + " " + leadHistoryList.get(position).lastname.toString() + " added as a Follow-Up",
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i("ReferralsSalesRepAdap", body.toString())

                    // Receives the integer form of the id, for example "42" for a lead_id of
                    // "42.0", whereas removeFollowUp passes lead_id unchanged.
                    mReferralHistoryView?.onFollowUp(followUp.lead_id.toString())

                }

                // On failure only a toast and a log entry appear; the local store and the icon
                // stay as they were.
                override fun onFailureResponse(errorMessage: String) {
                    var error =
                        ("Error occurred on save: " + errorMessage)
                    Toast.makeText(mParent.context, error, Toast.LENGTH_SHORT).show()
                    Log.d("ReferralsSalesRepAdap", errorMessage.toString())

                }
            })
    }

    /**
     * Unlike saveFollowUp, this sends no user id and does not call notifyItemChanged; the icon is
     * updated directly on the holder.
     */
    private fun removeFollowUp(
        referralDetails: ReferralDetails,
        holder: ReferralsSalesRepAdapter.ReferralView
    ) {
        val webApi = WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)

        val webCalls = WebCalls()
        // lead_id is parsed with toInt here, so it must be integer text, while saveFollowUp also
        // accepts float text such as "42.0".
        webCalls.removeFollowUp(webApi!!, object : IWebResponseCode {
            override fun onSuccessResponse(body: Any, type: Int) {

                // Removing the lead from the local store first makes the next isBeingFollowed
                // check return false, so the next tap follows again.
                AppConstants.removeFollowFromJSON(referralDetails.lead_id)

                holder.itemView.findViewById<ImageView>(R.id.iv_referral_sales_rep_favorite)
                    ?.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            mParent.resources,
                            R.drawable.ic_follow_up,
                            mParent.resources.newTheme()
                        )
                    )
                Toast.makeText(
                    mParent.context,
                    referralDetails.firstname.toString() + " " + referralDetails.lastname.toString() + " removed from Follow-Up list",
                    Toast.LENGTH_SHORT
                ).show()

                mReferralHistoryView?.onUnFollowUp(referralDetails.lead_id)
            }

            // Both failure overloads show the same toast; the type and HTTP code are ignored.
            override fun onFailureResponse(errorMessage: String, type: Int, httpCode: Int) {
                var error =
                    ("Error occurred on removal: " + errorMessage)
                Toast.makeText(mParent.context, error, Toast.LENGTH_SHORT).show()
            }

            override fun onFailureResponse(errorMessage: String) {
                var error =
                    ("Error occurred on removal: " + errorMessage)
                Toast.makeText(mParent.context, error, Toast.LENGTH_SHORT).show()
            }
        }, referralDetails.lead_id.toInt(), 5)
    }

    /**
     * Tablet behaviour needs both the isTablet resource and WebKeys.disableTablet to be false, and
     * it reads mParent, so it only works after a holder has been created.
     */
    private fun isTablet(): Boolean {
        return (mParent.resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet)
    }
}
