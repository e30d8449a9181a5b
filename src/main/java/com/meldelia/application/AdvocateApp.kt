package com.meldelia.application

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import com.meldelia.R
import com.meldelia.database.DBHelper
import com.meldelia.utils.AppConstants
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Makes the preferences, remote config and the language database usable before any Activity.
 */
class AdvocateApp : Application() {

    companion object {
        lateinit var mFireBaseRemoteConfig: FirebaseRemoteConfig
        var meldeliaAppApplicationContext: Context? = null

        /**
         * The app type this build is made for (an AppType name, R.string.app_type); a reseller
         * type sends it as the reseller app name.
         */
        lateinit var getReSellerAppType: String

        /** The icon font (assets/fonts/fontawesome.ttf) of the menus' glyphs. */
        @JvmField
        var fontAwesome: Typeface = Typeface.DEFAULT

        fun getFontAwesome(): Typeface = fontAwesome

        /** Play's in-app review and update services, made when first asked for. */
        val appReviewManager: ReviewManager? by lazy { ReviewManagerFactory.create(meldeliaAppApplicationContext!!) }
        val appUpdateManager: AppUpdateManager? by lazy { AppUpdateManagerFactory.create(meldeliaAppApplicationContext!!) }
    }

    override fun onCreate() {
        super.onCreate()
        meldeliaAppApplicationContext = applicationContext
        getReSellerAppType = getString(R.string.app_type)
        fontAwesome = Typeface.createFromAsset(assets, "fonts/fontawesome.ttf")
        FirebaseApp.initializeApp(this)
        mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFireBaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        DBHelper.getInstance(this)
        AppConstants.setCompanies()
    }
}
