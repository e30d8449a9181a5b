/*
 * Holds view-styling helpers. disableButton greys out a CardView-based button using the stored
 * button color and a fixed opacity string passed to ComponentColor, and setTextViewFont maps a
 * weight name to one of four bundled Poppins asset fonts.
 */
package com.meldelia.utils

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys

object UIFunctions {

    /**
     * Passed as the opacity argument to ComponentColor.getGradientColor for both the card
     * background and the button text.
     */
    const val disabledBtnOpacity = "65"

    /**
     * These are paths inside the app's assets folder; if a file is missing,
     * Typeface.createFromAsset throws.
     */
    private const val DEFAULT_MED_FONT = "fonts/poppins_medium.ttf"
    private const val DEFAULT_REGULAR_FONT = "fonts/poppins_regular.ttf"
    private const val DEFAULT_BOLD_FONT = "fonts/poppins_bold.ttf"
    private const val DEFAULT_BOLD_SEMI_FONT = "fonts/poppins_semibold.ttf"

    /**
     * Turns off click, focus and enabled state so neither touch nor focus navigation can activate
     * the card, and removes its elevation. The same disabledBtnOpacity goes to both background and
     * text colors. An unset button color falls back to "#000000", and Color.parseColor throws if the
     * combined string is not a valid color.
     */
    fun disableButton(cardView: CardView, itemView: View, btnTextColor: String) {
        cardView.isClickable = false
        cardView.isFocusable = false
        cardView.isEnabled = false
        cardView.cardElevation = 0f
        cardView.setCardBackgroundColor(
            ColorStateList.valueOf(
                Color.parseColor(
                    ComponentColor.getGradientColor(
                        AdvocatePreference.getStringValue(
                            WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.getKey(),
                            "#000000"
                        ).toString(),
                        disabledBtnOpacity
                    )
                )
            )
        )
        // The text color comes from the caller's btnTextColor rather than the stored preference,
        // with the same opacity applied.
        ComponentColor.setButtonElementsColor(
            ComponentColor.getGradientColor(
                btnTextColor,
                disabledBtnOpacity
            ), itemView
        )
    }

    /**
     * A null view is ignored. Matching is exact, so any type other than "Medium", "SemiBold" or
     * "Bold", including a different case, gets the regular font. Each call loads the typeface from
     * assets again.
     */
    fun setTextViewFont(view: TextView?, type: String, resources: Resources) {

        if (view != null) {
            when(type) {
                "Medium" -> {
                    view.typeface = Typeface.createFromAsset(
                        resources.assets,
                        DEFAULT_MED_FONT
                    )
                }
                "SemiBold" -> {
                    view.typeface = Typeface.createFromAsset(
                        resources.assets,
                        DEFAULT_BOLD_SEMI_FONT
                    )
                }
                "Bold" -> {
                    view.typeface = Typeface.createFromAsset(
                        resources.assets,
                        DEFAULT_BOLD_FONT
                    )
                }
                else -> {
                    view.typeface = Typeface.createFromAsset(
                        resources.assets,
                        DEFAULT_REGULAR_FONT
                    )
                }
            }
        }
    }

}
