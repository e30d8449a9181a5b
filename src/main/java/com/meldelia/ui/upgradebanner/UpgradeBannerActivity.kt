/*
 * Shows an upgrade prompt in one of two layouts, filled from values stored in AdvocatePreference.
 * init runs handleData first, so playStoreLink and the four label texts are set before setTheme
 * and onClick read them; onClick reads the lateinit playStoreLink when tapped, and setTheme also
 * reads it in the soft update button, so both depend on handleData having run. setTheme shows the
 * soft layout, with update and skip buttons, when AppConstants.showUpgradeBanner("soft") is true.
 * Otherwise it styles the forced layout with a logo, fonts and image scaling chosen by company
 * code and screen height.
 */
package com.meldelia.ui.upgradebanner

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.login.LoginActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide

/**
 * Implements InternetConnection only to satisfy the interface; its Retry callback does nothing
 * here.
 */
class UpgradeBannerActivity : BaseActivity(), InternetConnection {

    /**
     * After handleData this holds either the stored CTA link or a market: store URL for this
     * package, so it is never empty.
     */
    private lateinit var playStoreLink: String
    private lateinit var upgradeGreeting: String
    private lateinit var upgradeTitle: String
    private lateinit var upgradeBody: String
    private lateinit var upgradeFooter: String


    override fun getLayout(): Int {
        return R.layout.activity_upgrade_banner
    }

    /**
     * Order matters: handleData must assign the lateinit fields before setTheme and onClick use
     * them.
     */
    override fun init() {
        handleData()
        setTheme()
        onClick()
    }


    private fun onClick() {
        // The market: fallback contains no "http" unless the package name does, so with no stored
        // link this tap does nothing.
        findViewById<ImageView>(R.id.img_update_android).setOnClickListener {
            if (playStoreLink.contains("http")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playStoreLink)))
            }
        }
    }


    private fun setTheme() {
        ComponentColor.setNavigationBarTheme(
            findViewById<View>(R.id.il_upgrade_navigation_bra), 1, this,
            findViewById<ImageView>(R.id.img_update_main)
        )
        if (AppConstants.showUpgradeBanner("soft")) {
            // Kept as a named reference because inside the anonymous OnClickListener below, this
            // refers to the listener, not the activity.
            val activity: Activity = this
            findViewById<LinearLayout>(R.id.ll_force_upgrade_banner)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_soft_upgrade_banner)?.visibility = View.VISIBLE
            // The literal text "app name" in the resource string is replaced with the app's name,
            // e.g. "Update app name now" becomes "Update <app_name> now".
            var upgradeSoftMsg = resources.getString(R.string.upgrade_soft_msg)
            findViewById<TextView>(R.id.tv_soft_upgrade_banner_desc)?.text =
                upgradeSoftMsg.replace("app name", getString(R.string.app_name))

            findViewById<Button>(R.id.bt_soft_upgrade_banner_update)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val upgradeLink =
                        AdvocatePreference.getStringValue("upgradeBanner_cta_link", "").toString()
                    // The stored link is opened directly only if it contains "https". Otherwise
                    // this falls back to playStoreLink: the same link, or the app's store page
                    // when none is stored.
                    if (upgradeLink.isNotEmpty() && upgradeLink.contains("https")) {
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(upgradeLink)
                            )
                        )
                    } else {
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(playStoreLink)
                            )
                        )
                    }
                }
            })

            // Skip leads to login when no user id is stored, otherwise to the tablet or phone home
            // screen; finish() keeps Back from returning to this banner.
            findViewById<Button>(R.id.bt_soft_upgrade_banner_skip)?.setOnClickListener {
                val userId = AdvocatePreference.getStringValue("user_id", "")
                // Only an exactly empty stored id counts as logged out.
                if (userId == "") {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                } else {
                    activity.startActivity(Intent(activity, if (this.isTablet()) FragmentViewActivity::class.java else DashBoardActivity::class.java))
                    activity.finish()
                }
            }

        } else {
            // The logo is loaded by Glide from the image address stored under the APP_LOGO design
            // key.
            Glide.with(this).load(
                AdvocatePreference.getStringValue(
                    WebKeys.GetDesignAPIKeys.APP_LOGO.key,
                    ""
                )
            ).into(findViewById<ImageView>(R.id.img_logo))
            // Each call builds a new Typeface from the bundled asset; a missing asset file makes
            // createFromAsset throw.
            val poppinsMedium = Typeface.createFromAsset(getResources().getAssets(), "fonts/poppins_medium.ttf");
            val poppinsSemibold = Typeface.createFromAsset(getResources().getAssets(), "fonts/poppins_semibold.ttf");
            val poppinsItalic = Typeface.createFromAsset(getResources().getAssets(), "fonts/poppins_italic.ttf");

            findViewById<TextView>(R.id.label_Greeting).setTypeface(poppinsMedium);
            findViewById<TextView>(R.id.label_Title).setTypeface(poppinsSemibold);
            findViewById<TextView>(R.id.label_Body).setTypeface(poppinsMedium);
            findViewById<TextView>(R.id.label_Footer).setTypeface(poppinsItalic);

            // heightPixels is the display height in physical pixels, not dp.
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)

            val height = metrics.heightPixels
            // Case-sensitive exact match on the stored company code. For that code, screens taller
            // than 1340 pixels get the btn_back background and CENTER_INSIDE, which keeps the
            // image's aspect ratio; shorter screens and all other codes use FIT_XY, which
            // stretches it to fill the view.
            if (AdvocatePreference.getStringValue(
                    WebKeys.GetDesignAPIKeys.COMPANY_CODE.key,
                    ""
                ).equals("1864", ignoreCase = false)
            ) {
                if (height > 1340) {
                    findViewById<RelativeLayout>(R.id.rel_upgrade_main).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.btn_back
                        )
                    )
                    findViewById<ImageView>(R.id.img_update_main).scaleType = ImageView.ScaleType.CENTER_INSIDE
                } else {
                    findViewById<ImageView>(R.id.img_update_main).scaleType = ImageView.ScaleType.FIT_XY
                }
            } else {
                findViewById<ImageView>(R.id.img_update_main).scaleType = ImageView.ScaleType.FIT_XY
            }
        }
    }


    private fun handleData() {
        playStoreLink =
            AdvocatePreference.getStringValue("upgradeBanner_cta_link", "")!!.ifEmpty { "market://details?id=$packageName" }

        // Each label is overwritten only when its stored text is non-empty; otherwise the layout's
        // own text stays.
        upgradeGreeting = AdvocatePreference.getStringValue("upgradeBanner_greeting", "")!!
        if (upgradeGreeting != "")
            findViewById<TextView>(R.id.label_Greeting).text = upgradeGreeting

        upgradeTitle = AdvocatePreference.getStringValue("upgradeBanner_title", "")!!
        if (upgradeTitle != "")
            findViewById<TextView>(R.id.label_Title).text = upgradeTitle

        upgradeBody = AdvocatePreference.getStringValue("upgradeBanner_body", "")!!
        if (upgradeBody != "")
            findViewById<TextView>(R.id.label_Body).text = upgradeBody

        upgradeFooter = AdvocatePreference.getStringValue("upgradeBanner_footer", "")!!
        if (upgradeFooter != "")
            findViewById<TextView>(R.id.label_Footer).text = upgradeFooter

    }


    override fun Retry(pos: Int) {
    }

    /**
     * True only when the isTablet resource flag is set and WebKeys.disableTablet is false.
     */
    private fun isTablet(): Boolean {
        return resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
    }


}
