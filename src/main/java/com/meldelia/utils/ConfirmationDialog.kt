/*
 * Builds and shows a full-width confirmation popup with a message and one or two buttons colored
 * from stored design values. The constructor keeps the context, an integer tag and a listener.
 * openDialogForConfirmation fills the layout and passes the tag back with every click, so one
 * listener can serve several dialogs. Neither button dismisses the dialog here; the listener gets
 * the dialog and decides.
 */
package com.meldelia.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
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
 * The context must be an Activity, because the display metrics are read through a cast that throws
 * ClassCastException otherwise.
 */
class ConfirmationDialog constructor(mContext: Context, type: Int, mDialogInterface: IDialogInterface) {
    var mDialogInterface: IDialogInterface
    var mContext: Context
    var mPassType = 0

    fun openDialogForConfirmation(mMessage: String, yesButtonText: String, noButtonText: String) {
        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        // On Android, turning on cancel by outside touch also makes the dialog cancelable again,
        // so a tap outside or the back key closes it without calling either listener method.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.user_logout_layout)
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val metrics = DisplayMetrics()
        (mContext as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        val mDeviceWidth = metrics.widthPixels
        val params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        // Width becomes the full display width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, while the height is left as copied from the window.
        params.width = (1.0f * mDeviceWidth).toInt()
        window.attributes = params
        window.setDimAmount(.2f)
        dialog.findViewById<TextView>(R.id.tv_user_logout_yes).text = yesButtonText
        // An empty noButtonText gives a single-button dialog; the hidden no button still gets a
        // listener below, but it cannot be tapped.
        if (noButtonText.length > 0) {
            dialog.findViewById<TextView>(R.id.tv_user_logout_no).text = noButtonText
            dialog.findViewById<TextView>(R.id.tv_user_logout_no).visibility = View.VISIBLE
        } else {
            dialog.findViewById<TextView>(R.id.tv_user_logout_no).visibility = View.GONE
        }
        // Messages over 75 characters may grow to any number of lines. For shorter ones,
        // setLines(3) overrides the maxLines of 4 set just before it, so a 20-character message
        // still sits in a fixed three-line box.
        if (mMessage.length>75){
            dialog.findViewById<TextView>(R.id.tv_logout_message).maxLines = Integer.MAX_VALUE
            dialog.findViewById<TextView>(R.id.tv_logout_message).text = mMessage
        }else{
            dialog.findViewById<TextView>(R.id.tv_logout_message).maxLines = 4
            dialog.findViewById<TextView>(R.id.tv_logout_message).setLines(3)
            dialog.findViewById<TextView>(R.id.tv_logout_message).text = mMessage
        }
        // A stored white button color, or no stored color (the default is also white), becomes
        // light grey instead of white.
        val button_color = if (AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#ffffff") == "#ffffff") {
            "#cdcdcd"
        } else {
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")
        }
        ComponentColor.setDialogButtonRoundedBorderDrawable(dialog.findViewById(R.id.tv_user_logout_no), mContext, button_color!!)
        ComponentColor.setDialogButtonRoundedBorderDrawable(dialog.findViewById(R.id.tv_user_logout_yes), mContext, button_color)
        val button_text_color = AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")!!
        ComponentColor.setTextColor(dialog.findViewById(R.id.tv_user_logout_no), button_text_color)
        ComponentColor.setTextColor(dialog.findViewById(R.id.tv_user_logout_yes), button_text_color)
        dialog.findViewById<TextView>(R.id.tv_user_logout_no).setOnClickListener { view -> mDialogInterface.onNoClick(dialog, mPassType) }
        dialog.findViewById<TextView>(R.id.tv_user_logout_yes).setOnClickListener { view -> mDialogInterface.onYesClick(dialog, mPassType) }
        dialog.show()
    }

    init {
        mPassType = type
        this.mContext = mContext
        this.mDialogInterface = mDialogInterface
    }
}
