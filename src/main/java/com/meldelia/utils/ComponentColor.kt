package com.meldelia.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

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

    /** A rounded button of the dialogs, filled with the colour, or only outlined in it. */
    fun setDialogButtonRoundedBorderDrawable(view: TextView, context: Context, color: String, outlined: Boolean = false) {
        view.background = GradientDrawable().apply {
            cornerRadius = 8 * context.resources.displayMetrics.density
            if (outlined) setStroke(context.resources.displayMetrics.density.toInt(), Color.parseColor(color)) else setColor(Color.parseColor(color))
        }
    }

    /** A message dialog's container, rounded and filled with the colour, for one button or two. */
    fun setDialogRoundedBorderLikeiOSDrawable(view: ConstraintLayout, context: Context, color: String, twoButtons: Boolean) {
        view.background = GradientDrawable().apply {
            cornerRadius = (if (twoButtons) 14 else 10) * context.resources.displayMetrics.density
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

    /** A rounded button filled with the toolbar colour. */
    fun setButtonBorderToolbarDrawable(button: Button) {
        button.background = GradientDrawable().apply {
            cornerRadius = 8 * button.resources.displayMetrics.density
            setColor(Color.parseColor(designColor(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR, "#129ed5")))
        }
    }

    /** A round background in the colour (the chat's send button). */
    fun setCircleBackGround(color: String, view: TextView, context: Context) {
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor(color))
        }
    }

    /** A round border in the toolbar colour around a profile picture of that size. */
    fun setProfileImageBorderDrawable(imageView: ImageView, size: Int) {
        imageView.background = GradientDrawable().apply {
            cornerRadius = size.toFloat()
            setStroke(2, Color.parseColor(designColor(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR, "#129ed5")))
        }
    }

    /** The search box's text and hint in the colour (unset: left as it is). */
    fun setSearchViewTextColor(context: Context, editText: EditText, color: String) {
        if (color.isEmpty()) return
        editText.setTextColor(Color.parseColor(color))
        editText.setHintTextColor(Color.parseColor(getGradientColor(color, "99")))
    }

    /** The field's label shows the message in the colour (red for a refused field). */
    fun setErrorMessages(editText: TextInputEditText, layout: TextInputLayout, message: String, color: String) {
        val colors = ColorStateList.valueOf(Color.parseColor(color.takeUnless { it.isEmpty() } ?: "#212121"))
        layout.hint = message
        layout.defaultHintTextColor = colors
        layout.hintTextColor = colors
        editText.backgroundTintList = colors
    }

    fun setBackgroundTint(view: View, color: Int) {
        view.backgroundTintList = ColorStateList.valueOf(color)
    }

    /** A picker back in the app's text colour after an error tint. */
    fun setSpinnerLayout(view: View) {
        setBackgroundTint(view, Color.parseColor(getSalesRepTextColor(false)))
    }

    /** A rounded outline in the colour around the text box. */
    fun setEditTextBoarderLayoutColor(editText: EditText, color: String) {
        editText.background = GradientDrawable().apply {
            cornerRadius = 6 * editText.resources.displayMetrics.density
            setStroke(2, Color.parseColor(color.takeUnless { it.isEmpty() } ?: "#212121"))
        }
    }

    /** The text box's text in the app's text colour. */
    fun setEditTextColor(editText: EditText) {
        editText.setTextColor(Color.parseColor(getSalesRepTextColor(false)))
    }

    /** An icon in the toolbar's text colour. */
    fun setTintColor(imageView: ImageView) {
        imageView.setColorFilter(Color.parseColor(designColor(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR, "#ffffff")))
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
