/*
 * Shows an image from a URL in a full-screen dialog. Glide loads the image into a zoomable view,
 * the background takes the stored toolbar color and the close icon is tinted. The context must be
 * an Activity, since both the display metrics and Glide are reached through a cast.
 */
package com.meldelia.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

class ImagePopScreen(var mContext: Context) {

    fun openDialogImageShow(imageUrl: String) {
        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With cancel turned off, the back key does not close the popup; the close icon's dismiss
        // is the only way out.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.image_zoom_in_out_layout)
        val metrics = DisplayMetrics()
        (mContext as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        val mDeviceWidth = metrics.widthPixels
        val mDeviceHeight = metrics.heightPixels
        val params = WindowManager.LayoutParams()
        val window = dialog.window
        params.copyFrom(window!!.attributes)
        params.width = (1.0f * mDeviceWidth).toInt()
        params.height = (1.0f * mDeviceHeight).toInt()
        window.attributes = params
        dialog.findViewById<ImageView>(R.id.iv_close_image_pop).setOnClickListener { dialog.dismiss() }
        ComponentColor.setTintColor(dialog.findViewById<ImageView>(R.id.iv_close_image_pop))
        val toolbar_color = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "")!!
        ComponentColor.setBackgroundColor(dialog.findViewById<FrameLayout>(R.id.fl_zoom_image_background), toolbar_color)
        // Passing the Activity ties the image request to its lifecycle, so Glide stops the request
        // when the Activity is destroyed.
        Glide.with(mContext as Activity).load(imageUrl).into(dialog.findViewById<PhotoView>(R.id.zv_product_image))
        dialog.show()
    }
}
