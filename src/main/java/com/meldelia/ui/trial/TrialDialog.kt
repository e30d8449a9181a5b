/*
 * Shows a free-trial notice inside an AlertDialog built around a view binding passed in by the
 * caller. Before the dialog is returned it applies fonts and stored design colours, fills the two
 * message lines from trial JSON kept in AdvocatePreference, and wires the close icon and the
 * dismiss button. Both controls take the same path: they animate the optional banner card, record
 * the current company code in the trial hide list, and dismiss the dialog.
 */
package com.meldelia.ui.trial

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

import com.meldelia.constants.AdvocatePreference
import com.meldelia.databinding.FragmentTrialModalBinding
import com.meldelia.model.TrialModel
import com.meldelia.utils.AppConstants
import com.meldelia.web.WebKeys
import com.google.gson.Gson

import org.json.JSONObject

/**
 * myBinding must be a FragmentTrialModalBinding, because every setup method casts it to that type.
 * bannerView may be null.
 */
class TrialDialog(
    private val myBinding: ViewBinding,
    private val bannerView: CardView?
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setView(myBinding.root)
        val dialog = alertDialog.create()
        // A transparent window background keeps the default dialog frame from being drawn around
        // the layout.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // All three steps run before the dialog is returned, so the views are themed, filled and
        // clickable when it first shows.
        setTheme()
        setData()
        setBind()
        return dialog
    }

    private fun setTheme() {
        // The cast throws ClassCastException for any other binding type, and after it the
        // binding's views can be used directly in apply.
        myBinding as FragmentTrialModalBinding
        myBinding.apply {
            setTextTheme(tvTrialTitle, true)
            setTextTheme(tvTrialTextP1)
            setTextTheme(tvTrialTextP2)
            setButtonBorderDrawable(btnTrialDismiss)
            ivBannerTrialCloseModal.setColorFilter(Color.parseColor("#7F8D9F"))
        }
    }

    private fun setData() {
        val trialInfo =
            AdvocatePreference.getStringValue(
                "sales_rep_app_free_trial",
                ""
            ).toString()
        // The stored value is the company data's JSON object. JSONObject throws on an empty
        // string.
        val advocateLoginModel = JSONObject(trialInfo)
        // The JSONObject is turned back into a string so Gson can map its fields onto TrialModel.
        val json = Gson().fromJson(
            advocateLoginModel.toString(), TrialModel::class.java
        )
        myBinding as FragmentTrialModalBinding
        myBinding.apply {
            tvTrialTextP1.text = json.modal_message
            // A missing admin name becomes "", which makes getSpannableText skip the bold span.
            val companyAdmin = json.company_admin ?: ""
            tvTrialTextP2.text = getSpannableText(json.contact_message, companyAdmin)
        }
    }

    private fun setBind() {
        myBinding as FragmentTrialModalBinding
        myBinding.apply {
            ivBannerTrialCloseModal.setOnClickListener {
                hideDialogInSession()
            }
            btnTrialDismiss.setOnClickListener {
                hideDialogInSession()
            }
        }
    }

    /**
     * Run by both the close icon and the dismiss button. When no company code is stored, the
     * string "null" is saved instead.
     */
    private fun hideDialogInSession() {
        AppConstants.animateView(bannerView)
        AppConstants.saveTrialHideList(
            AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.COMPANY_CODE.key,
                "null"
            )!!)
        dialog?.dismiss()
    }

    /**
     * The match ignores case. For "Contact your admin" with companyAdmin "ADMIN", the index is 13
     * and characters 13 to 18 are bolded. If the name is absent, the text is returned unstyled.
     */
    private fun getSpannableText(fullString: String, companyAdmin: String): SpannableString {
        val word = SpannableString(fullString)

        if (companyAdmin != "") {
            val startIndexOfLink = fullString.lowercase().indexOf(companyAdmin.lowercase())
            if (startIndexOfLink >= 0) {
                word.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndexOfLink,
                    startIndexOfLink + companyAdmin.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return word
    }

    /**
     * The title uses the bold Open Sans asset, the body lines the medium one; the font is loaded
     * from assets on each call.
     */
    private fun setTextTheme(textView: TextView, isBold: Boolean = false) {
        textView.setTextColorValue("sales_rep_app_labels_text_color")
        textView.typeface = if (isBold) {
            Typeface.createFromAsset(resources.assets, "fonts/opensans_bold.ttf")
        } else {
            Typeface.createFromAsset(resources.assets, "fonts/opensans_medium.ttf")
        }
    }

    /**
     * Gives the button a 1-pixel border in the stored button text colour, a fill in the stored
     * button colour, and rounded corners of radius pixels.
     */
    fun setButtonBorderDrawable(button: View, radius: Float = 10f) {
        val contentDrawable = GradientDrawable()
        contentDrawable.cornerRadius = radius
        contentDrawable.setStroke(1, Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")))
        contentDrawable.setColor(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")))
        button.background = contentDrawable
    }

    /**
     * Extension used by setTextTheme; the colour string stored under key must parse, or
     * Color.parseColor throws.
     */
    fun TextView.setTextColorValue(key: String = "sales_rep_app_labels_text_color")  {
        setTextColor(Color.parseColor(AdvocatePreference.getStringValue(key, "")))
    }
}
