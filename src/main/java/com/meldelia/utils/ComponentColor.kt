package com.meldelia.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide

/**
 * Paints views in the company design's colours (strings such as "#129ed5").
 */
object ComponentColor {

    private fun designColor(key: WebKeys.GetDesignAPIKeys, defaultColor: String): String =
        AdvocatePreference.getStringValue(key.key, defaultColor).takeUnless { it.isNullOrEmpty() } ?: defaultColor

    /**
     * The navigation bar include in the toolbar colours, with the company logo unless type is 0
     * (the launcher-icon screens) or showLogo is false, and the banner image in backgroundImage.
     */
    fun setNavigationBarTheme(navigationBar: View, type: Int, context: Context, backgroundImage: ImageView?, showLogo: Boolean = true) {
        val toolbarColor = designColor(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR, "#129ed5")
        val toolbarTextColor = designColor(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR, "#ffffff")
        setBackgroundColor(navigationBar, toolbarColor)
        (context as Activity).window.statusBarColor = Color.parseColor(toolbarColor)
        navigationBar.findViewById<TextView>(R.id.textTitle)?.let { setTextColor(it, toolbarTextColor) }
        navigationBar.findViewById<ImageView>(R.id.imgBack)?.setColorFilter(Color.parseColor(toolbarTextColor))
        navigationBar.findViewById<ImageView>(R.id.imgLogo)?.let {
            if (showLogo && type != 0) {
                Glide.with(context).load(designColor(WebKeys.GetDesignAPIKeys.APP_LOGO, "")).into(it)
            } else {
                it.visibility = View.GONE
            }
        }
        backgroundImage?.let { Glide.with(context).load(designColor(WebKeys.GetDesignAPIKeys.BANNER_IMAGE, "")).into(it) }
    }

    /** A rounded button of the dialogs, filled with the colour. */
    fun setDialogButtonRoundedBorderDrawable(view: TextView, context: Context, color: String) {
        view.background = GradientDrawable().apply {
            cornerRadius = 8 * context.resources.displayMetrics.density
            setColor(Color.parseColor(color))
        }
    }

    /** The colour with an alpha in front: ("#129ed5", "65") gives "#65129ed5". */
    fun getGradientColor(color: String, percent: String): String = "#" + percent + color.removePrefix("#")

    /** Every text and icon inside a button in the colour. */
    fun setButtonElementsColor(color: String, view: View) {
        when (view) {
            is TextView -> setTextColor(view, color)
            is ImageView -> view.setColorFilter(Color.parseColor(color))
            is ViewGroup -> for (i in 0 until view.childCount) setButtonElementsColor(color, view.getChildAt(i))
        }
    }

    /** The sales-rep screens' label colour, or (false) the app's text colour. */
    fun getSalesRepTextColor(isLabel: Boolean): String = if (isLabel) {
        AdvocatePreference.getStringValue("sales_rep_app_labels_text_color", "").takeUnless { it.isNullOrEmpty() } ?: "#212121"
    } else {
        AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "").takeUnless { it.isNullOrEmpty() } ?: "#212121"
    }

    fun setLeftMenuTintColor(imageView: ImageView) {
        AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_LEFT_MENU_TEXT_COLOR.key, "")
            .takeUnless { it.isNullOrEmpty() }?.let { imageView.setColorFilter(Color.parseColor(it)) }
    }

    fun setTextColor(view: TextView, color: String) {
        view.setTextColor(Color.parseColor(color))
    }

    fun setBackgroundColor(view: View, color: String) {
        view.setBackgroundColor(Color.parseColor(color))
    }

    /**
     * A rounded button filled with the company's button colour, its border in that colour or
     * (flag) in the button text colour.
     */
    fun setButtonBorderDrawable(button: TextView, radius: Float = 20f, flag: Boolean = false) {
        val color = designColor(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR, "#129ed5")
        val border = if (flag) designColor(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR, "#ffffff") else color
        button.background = GradientDrawable().apply {
            cornerRadius = radius
            setStroke(3, Color.parseColor(border))
            setColor(Color.parseColor(color))
        }
        button.backgroundTintList = null
    }

    /** An icon on a rounded square of the colour. */
    fun setRoundedBackgroundColor(view: ImageView?, color: String, radius: Float = 15f) {
        view?.background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(Color.parseColor(color))
        }
    }
}
