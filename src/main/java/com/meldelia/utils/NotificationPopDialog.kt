/*
 * Builds and shows a full-width message popup from the user_logout_layout, with a yes button and
 * an optional no button. Button colours come from stored design preferences through
 * AdvocatePreference and ComponentColor. Taps are forwarded to the IDialogInterface, which
 * receives the Dialog itself, so dismissing it is left to that callback.
 */
package com.meldelia.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.web.WebKeys

/**
 * The context must be an Activity, because the window width is read through a cast to Activity
 * when the popup is built.
 */
class NotificationPopDialog(
    /**
     * @param mContext
     * Activity Context
     *
     * @param mDialogInterface
     * interface to receive action
     */
    var mContext: Context, var mDialogInterface: IDialogInterface) {
    /**
     * Opens a message popup with a yes button and an optional no button
     *
     * @param mMessage
     * message
     *
     * @param yesButtonText
     * text of the yes button
     *
     * @param noButtonText
     * text of the no button, hidden when empty
     */
    fun openDialogForMessage(
        mMessage: String,
        yesButtonText: String,
        noButtonText: String
    ) {

        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.user_logout_layout)
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Throws ClassCastException if mContext is not an Activity.
        val display = (mContext as Activity).windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        // The factor 1.0 gives the full screen width, so a 1080 px wide display yields a 1080 px
        // wide dialog.
        layoutParams.width = (width * 1.0f).toInt()
        dialog.window!!.attributes = layoutParams
        dialog.window!!.setDimAmount(0.2f)
        dialog.findViewById<TextView>(R.id.tv_user_logout_yes).text = yesButtonText
        // An empty noButtonText gives a single-button popup.
        if (noButtonText.isNotEmpty()) {
            dialog.findViewById<TextView>(R.id.tv_user_logout_no).text = noButtonText
            dialog.findViewById<TextView>(R.id.tv_user_logout_no).visibility = View.VISIBLE
        } else {
            dialog.findViewById<TextView>(R.id.tv_user_logout_no).visibility = View.GONE
        }
        // Messages longer than 75 characters may wrap without limit. An 80-character message takes
        // this branch.
        if (mMessage.length > 75) {
            dialog.findViewById<TextView>(R.id.tv_logout_message).maxLines =
                Int.MAX_VALUE
            dialog.findViewById<TextView>(R.id.tv_logout_message).text =
                mMessage
        } else {
            // setLines(3) sets both the minimum and maximum to three lines, so short messages
            // always occupy exactly three lines.
            dialog.findViewById<TextView>(R.id.tv_logout_message).maxLines = 4
            dialog.findViewById<TextView>(R.id.tv_logout_message).setLines(
                3
            )
            dialog.findViewById<TextView>(R.id.tv_logout_message).text =
                mMessage
        }
        var backGroundColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#ffffff")
        // When the stored button colour is missing or plain white, it is replaced by light grey so
        // the buttons stay visible.
        if(backGroundColor.equals("#ffffff")) backGroundColor = "#cdcdcd"
        else backGroundColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")
        ComponentColor.setDialogButtonRoundedBorderDrawable(dialog.findViewById(R.id.tv_user_logout_no), mContext, backGroundColor!!)
        ComponentColor.setDialogButtonRoundedBorderDrawable(dialog.findViewById(R.id.tv_user_logout_yes), mContext, backGroundColor)
        // An empty string is used when no text colour is stored.
        val textColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key,"")!!
        ComponentColor.setTextColor(dialog.findViewById(R.id.tv_user_logout_no),textColor)
        ComponentColor.setTextColor(dialog.findViewById(R.id.tv_user_logout_yes),textColor)

        /**SetOnClickListener  at Buttons*/
        dialog.findViewById<View>(R.id.tv_user_logout_no)
            .setOnClickListener { mDialogInterface.onNoClick(dialog, 0) }
        // Both callbacks pass 0 as the second argument.
        dialog.findViewById<View>(R.id.tv_user_logout_yes)
            .setOnClickListener { mDialogInterface.onYesClick(dialog, 0) }
        // Shown only after all styling and listeners are in place.
        dialog.show()
    }

}
