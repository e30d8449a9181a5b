/*
 * Builds the phone dashboard's toolbar and bottom menu from colour strings kept in
 * AdvocatePreference, and links the menu's buttons to other screens. init reads each colour by its
 * key and passes it to Color.parseColor through the file-private extension helpers below. A stored
 * value that Color.parseColor can't read therefore makes init throw. The bottom menu is reached
 * through a view binding attached to a container the activity layout has already inflated, rather
 * than being inflated on its own.
 */
package com.meldelia.ui.dashborad

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.databinding.DashboardBottomMenuLayoutBinding
import com.meldelia.ui.chat.InboxActivity
import com.meldelia.ui.contactus.ContactUsActivity
import com.meldelia.ui.dialog.DialogActivity
import com.meldelia.ui.qrcode.QRCodeActivity
import com.meldelia.utils.AppConstants
import com.meldelia.web.WebKeys

/**
 * The home screen on a phone: the navigation bar, the dashboard's content and menu
 * (DashBoardFragment) and the bottom menu, in the company's colours.
 */
class DashBoardActivity : BaseActivity() {

    /**
     * BaseActivity takes the content layout from here, and every view that init looks up comes
     * from it.
     */
    override fun getLayout(): Int {
        return R.layout.activity_dashboard
    }

    override fun init() {
        val navigationBar = findViewById<View>(R.id.navigationLayout)
        navigationBar.setCustomBackGroundColor(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key)
        // The back arrow is hidden on this screen, and the title shows the name stored under
        // NAME_IN_APP.
        navigationBar.findViewById<View>(R.id.imgBack).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.textTitle).apply {
            text = AdvocatePreference.getStringValue(WebKeys.NAME_IN_APP, "")
            setTextColorValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key)
        }
        // bind attaches to the existing container view, so that view's children must carry the ids
        // the binding expects.
        val bottomMenu = DashboardBottomMenuLayoutBinding.bind(findViewById(R.id.cl_dialog_container))
        bottomMenu.clBottom.setBackgroundColorValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key)
        // The image is a ConstraintLayout, so this call resolves to the outline-only overload at
        // the end of the file. The label next to it gets the filled TextView overload instead.
        bottomMenu.ivDashboardAddReferral.setBackgroundStrokeColor()
        bottomMenu.tvDashboardAddReferral.setBackgroundStrokeColor(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key)
        bottomMenu.tvDashboardMessage.setFontFamilyValue()
        // Called with no argument, both labels take the colour stored under dashboard_text_color.
        listOf(bottomMenu.tvDashboardMessage, bottomMenu.tvDashboardLogout).forEach { it.setTextColorValue() }
        bottomMenu.ivDashboardMyAppCode.setOnClickListener { startActivity(Intent(this, QRCodeActivity::class.java)) }
        AppConstants.addReferralFromAllScreen(bottomMenu.tvDashboardAddReferral, this, mCustomDialog)
        bottomMenu.tvDashboardLogout.setOnClickListener {
            // DialogActivity receives dialog_type 2 as its only extra, and DialogActivity decides
            // what that value selects.
            startActivity(Intent(this, DialogActivity::class.java).putExtra("dialog_type", 2))
        }
        bottomMenu.tvDashboardMessage.setOnClickListener { startActivity(Intent(this, InboxActivity::class.java)) }
        bottomMenu.ivDashboardContactus.setOnClickListener { startActivity(Intent(this, ContactUsActivity::class.java)) }
    }
}

/**
 * Sets a rounded background filled with the color stored under colorKey
 */
private fun TextView.setBackgroundStrokeColor(colorKey: String, radius: Float?=null){
    // A new drawable is built on each call, so no two views share one instance.
    val shape = GradientDrawable()
    // The !! turns a null preference result into a NullPointerException before any parsing
    // happens.
    val color = AdvocatePreference.getStringValue(colorKey, "")!!
    shape.setColor(Color.parseColor(color))
    // With no radius the corners round to 30 px. The add-referral label passes no radius, so it
    // gets this value.
    shape.cornerRadius = radius ?: 30f
    background = shape
}

private fun View.setLineBackgroundColorValue() {
    this.setBackgroundColor(
        Color.parseColor(AdvocatePreference.getStringValue("dashboard_text_color", "")))
}

private fun ConstraintLayout.setBackgroundColorValue(key : String) {
    this.setBackgroundColor(
        Color.parseColor(AdvocatePreference.getStringValue(key, "")))
}

/**
 * Unlike the other helpers here, this one is public, and with no key it reads
 * dashboard_text_color.
 */
fun TextView.setTextColorValue(key:String="dashboard_text_color") {
    this.setTextColor(Color.parseColor(AdvocatePreference.getStringValue(key, "")))
}

private fun View.setCustomBackGroundColor(appToolbarColor: String) {
    this.setBackgroundColor(
        Color.parseColor(
            AdvocatePreference.getStringValue(
                appToolbarColor ,
                ""
            )
        )
    )

}

/**
 * The message label is drawn in the AdvocateApp.fontAwesome typeface, so its text renders as that
 * font's glyphs.
 */
private fun TextView.setFontFamilyValue() {
    this.typeface = AdvocateApp.fontAwesome
}

/**
 * custom set background stroke color to view
 */
private fun ConstraintLayout.setBackgroundStrokeColor(){
    val shape = GradientDrawable()
    val color = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!
    // setStroke draws only an outline, 3 px wide, in the stored app text colour, and leaves the
    // centre unfilled.
    shape.setStroke(3, Color.parseColor(color))
    shape.cornerRadius = 10f
    background = shape
}
