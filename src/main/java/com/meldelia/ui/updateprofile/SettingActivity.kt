/*
 * Shows the settings screen: it fills the user's name, email, city and logo from
 * AdvocatePreference, styles the toolbar and icons, and routes taps to change password, update
 * profile, account deletion, in-app review and logout. Logout and the store redirect go through
 * ConfirmationDialog, which calls back into onYesClick or onNoClick with the pass type it was
 * opened with: 2 for logout, 1 for the update prompt. init runs applyScreenTheme before it assigns
 * advocateLogo. The profile-image tap handler set there reads advocateLogo only when tapped.
 * onResume re-reads the stored email so changes made on other screens appear.
 */
package com.meldelia.ui.updateprofile

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.ui.changepassword.ChangePasswordActivity
import com.meldelia.ui.createaccount.CreateAccountActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ConfirmationDialog
import com.meldelia.utils.ImagePopScreen
import com.meldelia.utils.ViewExtension
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(), IDialogInterface {

    val TAG = "SettingActivity"

    // Assigned in init and read by the profile icon's click handler to decide whether the image
    // popup opens.
    private lateinit var advocateLogo: String

    override fun onNoClick(mDialog: Dialog, passType: Int) {
        mDialog.dismiss()
    }

    // Type 1 opens this package's store listing without dismissing the dialog; type 2 dismisses it
    // and logs the user out.
    override fun onYesClick(mDialog: Dialog, passType: Int) {
        when (passType) {
            1 -> {
                Toast.makeText(this, "Redirect to Play Store", Toast.LENGTH_LONG).show()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.packageName)));
            }
            2 -> {
                mDialog.dismiss()
                AppConstants.userLogOut(this, mCustomDialog)
            }
        }

    }

    override fun getLayout(): Int {
        return R.layout.activity_setting
    }

    override fun init() {
        applyScreenTheme()
        var mActivity = this
        // Both parts fall back to empty strings, so a user with no stored name shows a single
        // space.
        tv_setting_userName.text = "${AdvocatePreference.getStringValue("firstname", "")} ${
            AdvocatePreference.getStringValue("lastname", "")
        }"
        tv_setting_userEmail.text = AdvocatePreference.getStringValue("email", "")
        var cityName: String = AdvocatePreference.getStringValue("city", "")!!
        // An empty city leaves whatever text the layout already holds.
        if (cityName.isNotEmpty())
            tv_setting_userAddress.text = cityName

        advocateLogo = AdvocatePreference.getStringValue("logo", "")!!

        // Placeholder and error both use ic_profile_icon, so an empty or unloadable logo URL shows
        // the default icon.
        Glide.with(mActivity).load(AdvocatePreference.getStringValue("logo", ""))
            .apply(RequestOptions().centerCrop().transform(RoundedCorners(resources.getDimensionPixelOffset(R.dimen._68sdp))))
            .placeholder(ContextCompat.getDrawable(mActivity, R.drawable.ic_profile_icon))
            .error(ContextCompat.getDrawable(mActivity, R.drawable.ic_profile_icon)).apply(RequestOptions.circleCropTransform())
            .into(iv_userProfile_icon)
        ComponentColor.setProfileImageBorderDrawable(iv_userProfile_icon, resources.getDimensionPixelOffset(R.dimen._68sdp))

        tv_fa_change_password.typeface = AdvocateApp.fontAwesome
        tv_fa_change_profile.typeface = AdvocateApp.fontAwesome
        tv_fa_logout.typeface = AdvocateApp.fontAwesome
        tv_fa_check_update.typeface = AdvocateApp.fontAwesome
        // The delete icon gets its font through the ViewExtension helper rather than by direct
        // assignment like the four above.
        with(ViewExtension) { tv_fa_delete.setFontAwesome() }

        ll_setting_changePassword.setOnClickListener { startActivity(Intent(mActivity, ChangePasswordActivity::class.java).putExtra("passwordType", "Change")) }

        ll_setting_updateProfile.setOnClickListener { startActivity(Intent(mActivity, CreateAccountActivity::class.java).putExtra("accountType", "update")) }

        // Despite the row's name, this starts the in-app review flow, not an update check.
        ll_setting_checkUpdate.setOnClickListener { applyRatingAndReviewForApp() }

        // The update-profile row is hidden when AppConstants.isAppSSAmbassadorConnect returns true
        // for mCompanyCode.
        ll_setting_updateProfile.visibility = if (AppConstants.isAppSSAmbassadorConnect(mActivity, mCompanyCode)) View.GONE else View.VISIBLE

        ll_setting_delete.setOnClickListener {
            startActivity(Intent(mActivity, AccountDeletionActivity::class.java))
        }

    }

    override fun onResume() {
        super.onResume()
        // Refresh the email in case it was changed on another screen
        if (tv_setting_userEmail.text.toString() != AdvocatePreference.getStringValue("email", ""))
            tv_setting_userEmail.text = AdvocatePreference.getStringValue("email", "")
    }


    private fun applyRatingAndReviewForApp() {
        var mActivity = this
        // If appReviewManager is null the request is null and the tap does nothing.
        val request = AdvocateApp.appReviewManager?.requestReviewFlow()
        if (request != null) {
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = task.result
                    Log.e(TAG, "Request Review Flow:  ${reviewInfo.describeContents()}")
                    // The launch task completes whether or not a review prompt was shown, so its
                    // listener only logs.
                    val flow = AdvocateApp.appReviewManager!!.launchReviewFlow(mActivity, reviewInfo)
                    flow.addOnCompleteListener {
                        Log.e(TAG, "Review Flow AddOnCompleteListener:")
                        // The flow has finished; no matter the result, we continue our app flow.
                    }
                } else {
                    // There was some problem, continue regardless of the result.
                    val exception = task.exception
                    // The exception may be null, in which case the toast reads "Exception Value
                    // null".
                    val messege = exception?.localizedMessage
                    Log.e(TAG, "Exception $messege")
                    Toast.makeText(mActivity, "Exception Value $messege", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(il_setting_navigation_bar, 1, this, iv_setting_main)
        il_setting_navigation_bar.findViewById<TextView>(R.id.textRight).visibility = View.GONE

        // The title is read from DBHelper under the "left_settings" key for this company code,
        // with "Setting" as the last argument.
        il_setting_navigation_bar.findViewById<TextView>(R.id.textTitle).text = DBHelper.getTitleName("left_settings", mCompanyCode, "Setting")

        var activity = this
        // Color.parseColor throws IllegalArgumentException on a stored value that is not a valid
        // colour string; "#ffffff" is used only when the preference is missing.
        iv_toolbar_view.setBackgroundColor(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "#ffffff")))

        il_setting_navigation_bar.findViewById<ImageView>(R.id.imgBack).setOnClickListener { activity.finish() }

        // Pass type 2 routes the "Ok" tap to the logout branch of onYesClick.
        ll_setting_userLogOut.setOnClickListener { ConfirmationDialog(activity, 2, activity).openDialogForConfirmation("Are you sure, You want to logout?", "Ok", "Cancel") }

        ComponentColor.setTextColor(tv_account_settings, AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!)

        AppConstants.addReferralFromAllScreen(il_setting_navigation_bar.findViewById<TextView>(R.id.ivAddReferral), activity, mCustomDialog)

        iv_userProfile_icon.setOnClickListener {
            // Logos whose URL contains "default-user-image" are only logged, not opened in the
            // popup.
            if (advocateLogo.contains("default-user-image"))
                Log.e(TAG, "default Image")
            else{
                var mImagePop = ImagePopScreen(this)
                mImagePop.openDialogImageShow(AdvocatePreference.getStringValue("logo", "")!!)
            }
        }

    }


    // Only when an update is available and flexible updates are allowed does it open a
    // confirmation with pass type 1, whose Update button leads to the store; otherwise it shows a
    // toast. Only a success listener is attached, so a failed lookup shows nothing.
    private fun checkAppUpdateVersion() {

        var appUpdateInfoTask = AdvocateApp.appUpdateManager?.getAppUpdateInfo()
        Log.e(TAG, "Checking App Update Task")
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                ConfirmationDialog(this, 1, this).openDialogForConfirmation("An update to ${getString(R.string.app_name)} is available. Would you like to update?.", "Update", "Not Now")
                Log.e(TAG, "Update available")
            } else {
                Log.e(TAG, "No Update available")
                Toast.makeText(this, "Currently No New App Update Available", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
