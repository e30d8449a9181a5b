package com.meldelia.utils

import android.content.Context
import android.util.DisplayMetrics
import android.widget.TextView

import com.meldelia.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Each helper reads the device metrics at call time and keeps no state of its own.
 */
object UtilityClass {
    /**
     * Prob :- Sized of Icon used in Dashboard isn't according to the screen height(resolution) of the device.
     * Sol:- Using tab property to set the sizes of the icon for different resolution.
     */
    fun Context.setFontAwesomeDashboardMenuSize(textView: TextView) {
        // heightPixels is the current display height in pixels, so the branch chosen can change
        // with orientation. Heights below 1080, from 3000 up, or outside every listed range take
        // the else branch.
        val screenHeight = resources.displayMetrics.heightPixels

        // Fixed numbers passed to textSize are read by TextView as sp, while the dimen branches
        // pass a pixel size resolved for this device.
        when {
            screenHeight in 1080..1200 ->
                textView.textSize = 18f
            screenHeight in 1201..1799 ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._7sdp).toFloat()
            screenHeight in 1801..2100 ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._7sdp).toFloat()
            screenHeight in 2101..2299 ->
                textView.textSize = 25f
            screenHeight in 2301..2499 ->
                textView.textSize = 26f
            screenHeight in 2501..2799 ->
                textView.textSize = 30f
            screenHeight in 2801..2999 ->
                textView.textSize = 34f
            else ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._8sdp).toFloat()
        }
    }

    /**
     * Prob :- Sized of labels used in Dashboard isn't according to the screen height(resolution) of the device.
     * Sol:- Using tab property to set the sizes of the labels for different resolution.
     */
    fun Context.setLabelDashboardMenuSize(textView: TextView) {
        val screenHeight = resources.displayMetrics.heightPixels

        when {
            screenHeight in 1080..1200 ->
                textView.textSize = 8f
            screenHeight in 1201..1799 ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._4sdp).toFloat()
            screenHeight in 1801..2100 ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._3sdp).toFloat()
            screenHeight in 2101..2299 ->
                textView.textSize = 10f
            screenHeight in 2301..2499 ->
                textView.textSize = 10f
            screenHeight in 2501..2799 ->
                textView.textSize = 12f
            screenHeight in 2801..2999 ->
                textView.textSize = 14f
            else ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._4sdp).toFloat()
        }
    }

    /**
     * Prob :- Sized of Banner used in Dashboard isn't according to the screen height(resolution) of the device.
     * Sol:- Using tab property to set the sizes of the Banner for different resolution.
     */
    fun Context.setBannerImageSize():Int {
        val screenHeight = resources.displayMetrics.heightPixels
        // The result is a size for the caller to apply; nothing is set on a view here.
        return when {
            screenHeight in 1080..1200 ->
                100
            screenHeight in 1201..1799 ->
                resources.getDimensionPixelSize(R.dimen._40sdp)
            screenHeight in 1801..2100 ->
                resources.getDimensionPixelSize(R.dimen._48sdp)
            screenHeight in 2101..2299 ->
               180
            screenHeight in 2301..2499 ->
                190
            screenHeight in 2501..2799 ->
                250
            screenHeight in 2801..2999 ->
                300
            else ->
                resources.getDimensionPixelSize(R.dimen._60sdp)
        }
    }

    /**
     * Prob :- Sized of Reward Section text used in Dashboard isn't according to the screen height(resolution) of the device.
     * Sol:- Using tab property to set the sizes of the Reward Section text for different resolution.
     */
    fun Context.setRewardSectionLabelTextSize(textView: TextView,priceFontSize:Float = 0f) {
        // priceFontSize is added on top of every branch, so the default 0 gives the plain table
        // value, e.g. 12f + 2f = 14f at height 2200.
        val screenHeight = resources.displayMetrics.heightPixels

        when {
            screenHeight in 1080..1200 ->
                textView.textSize = 8f + priceFontSize
            screenHeight in 1201..1799 ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._4sdp).toFloat()+ priceFontSize
            screenHeight in 1801..2100 ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._3sdp).toFloat()+ priceFontSize
            // One range covers 2101..2499 here, so a height of 2300 is matched too.
            screenHeight in 2101..2499 ->
                textView.textSize = 12f+ priceFontSize
            screenHeight in 2501..2799 ->
                textView.textSize = 14f+ priceFontSize
            screenHeight in 2801..2999 ->
                textView.textSize = 16f + priceFontSize
            else ->
                textView.textSize = resources.getDimensionPixelSize(R.dimen._4sdp).toFloat()+ priceFontSize
        }
    }

    /**
     * Prob :- Sized of PieChart used in Dashboard isn't according to the screen height(resolution) of the device.
     * Sol:- Using tab property to set the sizes of the setPieChartHeight for different resolution.
     */
    fun Context.setPieChartHeight():Int {
        val screenHeight = resources.displayMetrics.heightPixels
        // Ranges are tested top to bottom and the first match wins.
        return when {
            screenHeight in 1080..1200 ->
                300

            screenHeight in 1201..1799 ->
                resources.getDimensionPixelSize(R.dimen._150sdp)

            screenHeight in 1801..2100 ->
                resources.getDimensionPixelSize(R.dimen._170sdp)

            screenHeight in 2101..2299 ->
                650

            screenHeight in 2301..2499 ->
                650

            screenHeight in 2501..2799 ->
                800

            screenHeight in 2801..2999 ->
                1000

            else ->
                resources.getDimensionPixelSize(R.dimen._210sdp)
        }
    }

    /**
     * Sets the dashboard icon size according to the screen diagonal in inches.
     */
    fun Context.setFontAwesomeDashboardMenuSizeInches(textView:TextView){
        // Branches run in order: anything at or below 5.1 is caught first, then exactly 5.5 and
        // 5.7. Every other diagonal, such as 5.2 or 6.1, falls to else.
        when {
            resources.displayMetrics.getScreenInches() <= 5.1->
                 textView.textSize = 20F
            // Exact equality works only because getScreenInches rounds to one decimal, so 5.46 and
            // 5.54 both arrive as 5.5.
            resources.displayMetrics.getScreenInches() == 5.5 ->
                textView.textSize = 25F
            resources.displayMetrics.getScreenInches() == 5.7 ->
                textView.textSize = 32F
            else ->
                textView.textSize = 31F
        }
    }

    /**
     * Sets the dashboard label size according to the screen diagonal in inches.
     */
    fun Context.setLabelDashboardMenuSizeInInches(textView:TextView){
        when {
            resources.displayMetrics.getScreenInches() <= 5.1->
                 textView.textSize = 12F
            resources.displayMetrics.getScreenInches() == 5.5 ->
                textView.textSize = 16F
            resources.displayMetrics.getScreenInches() == 5.7 ->
                textView.textSize = 14F
            else ->
                textView.textSize = 20F
        }
    }

    /**
     * Returns the banner size according to the screen diagonal in inches.
     */
    fun Context.setBannerImageSizeInInches():Int{
       // 5.5 and 5.7 share one banner size.
       return when {
            resources.displayMetrics.getScreenInches() <= 5.1->
               120
            resources.displayMetrics.getScreenInches() == 5.5 ||
                    resources.displayMetrics.getScreenInches() == 5.7 ->
                250
            else ->
                270
        }
    }

    /**
     * Sets the reward section text size according to the screen diagonal in inches.
     */
    fun Context.setRewardSectionLabelTextSizeInches(textView:TextView,priceFontSize:Float = 0f) {
        when {
            resources.displayMetrics.getScreenInches() <= 5.1->
                 textView.textSize = 10f + priceFontSize
            resources.displayMetrics.getScreenInches() == 5.5 ->
                textView.textSize = 12f + priceFontSize
            resources.displayMetrics.getScreenInches() == 5.7 ->
                textView.textSize = 14f + priceFontSize
            else ->
                textView.textSize = 16f + priceFontSize
        }
    }

    /**
     * Returns the pie chart height according to the screen diagonal in inches.
     */
    fun Context.setPieChartHeightSizeInInches():Int{
        return when {
            resources.displayMetrics.getScreenInches() <= 5.1->
                400
            resources.displayMetrics.getScreenInches() == 5.5 ->
                800
            resources.displayMetrics.getScreenInches() == 5.7 ->
                750
            else ->
                900
        }
    }

    // Screen diagonal in inches, rounded to one decimal place.
    private fun DisplayMetrics.getScreenInches():Double{
        // Diagonal in pixels divided by dots per inch gives inches. Example: 1080 x 1920 at 420
        // dpi is about 2202.9 px, and 2202.9 / 420 is about 5.245, formatted as "5.2".
        val diagonal = sqrt(this.widthPixels.toDouble().pow(2.0) + this.heightPixels.toDouble().pow(2.0))
        val dens = this.densityDpi

        return DecimalFormat("#.#", DecimalFormatSymbols(Locale.US)).format(diagonal / dens.toDouble()).toDouble()
    }
}
