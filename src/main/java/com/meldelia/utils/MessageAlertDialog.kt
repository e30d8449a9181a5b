package com.meldelia.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.web.WebKeys

/**
 * Builds a confirmation dialog and forwards each button click to mDialogInterface, together with
 * the type given at construction, so one listener can tell several dialogs apart.
 */
class MessageAlertDialog(var mContext: Context, type: Int, private val mDialogInterface: IDialogInterface) {
    /**
     * Assigned only by openDialogForConfirmation, so calling showDialog() before it throws the
     * lateinit access exception.
     */
    private lateinit var mDialog: Dialog
    private var mPassType = type
    /**
     * While true, openDialogForConfirmation uses the regular layout and shows the dialog itself;
     * once changeSettings() clears it, the boost layout is used and the dialog is built without
     * being shown.
     */
    private var showDialog = true
    fun openDialogForConfirmation(mMessage : String, yesButtonText : String, noButtonText : String?){
            // Each call creates a new Dialog, so views and listeners set up by an earlier call
            // stay with the earlier dialog.
            mDialog = Dialog(mContext)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(true)

        if(showDialog){
            mDialog.setContentView(R.layout.message_alert_dialog)
        }else{
            mDialog.setContentView(R.layout.message_alert_dialog_boost)
        }
            // A transparent window background lets the rounded container drawable set below show
            // its corners.
            mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            val metrics = mContext.resources.displayMetrics
            val width = metrics.widthPixels
            var lp = WindowManager.LayoutParams()
            lp.copyFrom(mDialog.window!!.getAttributes())

            // The dialog window is stretched to the full screen width in pixels.
            lp.width = metrics.widthPixels

            mDialog.window!!.attributes = lp
            mDialog.window!!.setDimAmount(0.2f)


            mDialog.findViewById<TextView>(R.id.tv_message_alert_yes).text = yesButtonText
            // A null or empty noButtonText hides the second button, leaving only the yes button.
            if (!noButtonText.isNullOrEmpty()) {
                mDialog.findViewById<TextView>(R.id.tv_message_alert_no).text = noButtonText
                mDialog.findViewById<TextView>(R.id.tv_message_alert_no).visibility = View.VISIBLE
            } else {
                mDialog.findViewById<TextView>(R.id.tv_message_alert_no).visibility = View.GONE
            }

        // A message longer than 75 characters may wrap to any number of lines; a shorter one gets
        // a fixed three-line height with at most four lines.
        if (mMessage.length > 75){
            mDialog.findViewById<TextView>(R.id.tv_message_alert).maxLines = Int.MAX_VALUE
            mDialog.findViewById<TextView>(R.id.tv_message_alert).text = mMessage

        }else{
            mDialog.findViewById<TextView>(R.id.tv_message_alert).maxLines = 4
            mDialog.findViewById<TextView>(R.id.tv_message_alert).setLines(3)
                mDialog.findViewById<TextView>(R.id.tv_message_alert).text = mMessage
        }

        // Colors come from stored design preferences with an empty default, and the !! checks
        // require a non-null value.
        val appColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key,"")
            ComponentColor.setDialogButtonRoundedBorderDrawable(mDialog.findViewById<TextView>(R.id.tv_message_alert_no),mContext,appColor!!,true)
            ComponentColor.setDialogButtonRoundedBorderDrawable(mDialog.findViewById<TextView>(R.id.tv_message_alert_yes),mContext,appColor,true)
            val appTextColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key,"")!!
            var bgColor = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key,"")!!
            // The result is true exactly when the no button is visible, and it tells the container
            // drawable whether two buttons are shown.
            var isUpto2Button = false
                if (!noButtonText.isNullOrEmpty()) {
                    isUpto2Button = !((noButtonText).isEmpty())
                }
            ComponentColor.setDialogRoundedBorderLikeiOSDrawable(mDialog.findViewById<ConstraintLayout>(R.id.cl_dialog_container),mContext,bgColor,isUpto2Button)
            ComponentColor.setTextColor(mDialog.findViewById<TextView>(R.id.tv_message_alert_no),appTextColor)
            ComponentColor.setTextColor(mDialog.findViewById<TextView>(R.id.tv_message_alert_yes),appTextColor)
            // The message text takes the toolbar text color only in the two-button case.
            if (mDialog.findViewById<TextView>(R.id.tv_message_alert_no).visibility == View.VISIBLE){
                ComponentColor.setTextColor(mDialog.findViewById<TextView>(R.id.tv_message_alert),appTextColor)
            }

            // The handlers receive the dialog and never dismiss it here, so closing it is up to
            // the interface implementation.
            mDialog.findViewById<TextView>(R.id.tv_message_alert_no).setOnClickListener {
                mDialogInterface.onNoClick(mDialog,mPassType)
            }
            mDialog.findViewById<TextView>(R.id.tv_message_alert_yes).setOnClickListener {
                mDialogInterface.onYesClick(mDialog,mPassType)
            }
            if(showDialog){
                mDialog.show()
            }
    }

    // Switches to the boost layout and leaves showing the dialog to showDialog()
    fun changeSettings() {
        this.showDialog = false
    }

    /**
     * Valid only after openDialogForConfirmation has built mDialog, typically following
     * changeSettings().
     */
    fun showDialog() {
        mDialog.show()
    }


}
