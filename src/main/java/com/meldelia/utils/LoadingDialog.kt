/*
 * Wraps a popup with a spinning white icon and a message line. The constructor inflates one custom
 * view, starts its rotation and places it in a separately themed inner dialog. It can also tint
 * that dialog's system bars from a stored color. The same view is reused for every later show and
 * title change.
 */
package com.meldelia.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference

/**
 * Never shown itself. show and hide act on the inner progressDialog built in init. The default
 * showDialogColor of 1 tints the system bars.
 */
class LoadingDialog constructor(var mContext: Context, showDialogColor: Int = 1) : Dialog(mContext) {

    private var dialogLayoutInflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * This view is inflated once per instance without a parent, so text set on it stays for every
     * later show.
     */
    private var dialogCustomView: View = dialogLayoutInflater.inflate(R.layout.dialog_layout, null)
    private var progressDialog: Dialog? = null
    lateinit var color: String
    fun setDialogTitle(userMessage: String = "Loading...") {
        // Text and animation change only while hidden. The `!!` throws if progressDialog was never created.
        if (!progressDialog!!.isShowing) {
            dialogCustomView.findViewById<TextView>(R.id.tv_dialogMessage).text = userMessage
            val rotation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.progress_animation)
            rotation.repeatCount = Animation.INFINITE
            dialogCustomView.findViewById<ImageView>(R.id.img).startAnimation(rotation)
        }
    }

    override fun show() {
        if (progressDialog != null) {
            // The context must be an Activity. Nothing is shown once the Activity is finishing,
            // and a second call while the popup is visible does nothing.
            if (!(mContext as Activity).isFinishing) {
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        }
    }

    override fun hide() {
        if (progressDialog != null) {
            if (!(mContext as Activity).isFinishing) {
                if (progressDialog!!.isShowing) {
                    try {
                        // dismiss, not hide, removes the inner window, and a later show adds it
                        // back. Any throwable raised here is logged instead of passed on.
                        progressDialog!!.dismiss()
                    } catch (e: Throwable) {
                        Log.e("LoadingActivity", e.message.toString())
                    }
                }
            } else Log.e("LoadingActivity", "hide: Activity Finish")
        }
    }

    init {
        dialogCustomView.findViewById<ImageView>(R.id.img).setColorFilter(
            Color.rgb(
                255,
                255,
                255
            )
        )
        val rotation = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation)
        rotation.repeatCount = Animation.INFINITE
        dialogCustomView.findViewById<ImageView>(R.id.img).startAnimation(rotation)
        try {
            // If a NotFoundException is thrown before this assignment completes, progressDialog
            // stays null and both show and hide do nothing.
            progressDialog = Dialog(mContext, R.style.Theme_Dialog)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setContentView(dialogCustomView)
            if (showDialogColor == 1) {
                // Color.parseColor throws IllegalArgumentException on a malformed stored value,
                // and this catch does not handle it, so the constructor fails.
                val toolbar_color = AdvocatePreference.getStringValue("app_toolbar_color", "#129ed5")
                if (toolbar_color != null) {
                    val window = progressDialog!!.window
                    window?.statusBarColor = Color.parseColor(toolbar_color)
                    window?.navigationBarColor = Color.parseColor(toolbar_color)
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }
}
