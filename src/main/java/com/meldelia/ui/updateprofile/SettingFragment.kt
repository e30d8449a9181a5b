/*
 * Shows the settings screen: the logged-in user's name, email, city and profile picture are read
 * from AdvocatePreference, and the rows are wired to change password, update profile, rate the
 * app, delete the account and log out. init first records the screen in the shared navigation
 * stack, then applies the theme and LiveData binding, then fills the views and sets the click
 * listeners. The email label is kept current from two sources: the activity-scoped ItemViewModel
 * and a preference re-read in onResume. ConfirmationDialog instances report back through
 * onYesClick with the pass type they were built with, where 1 opens the store listing and 2 logs
 * out.
 */
package com.meldelia.ui.updateprofile

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ConfirmationDialog
import com.meldelia.utils.ImagePopScreen
import com.meldelia.utils.ViewExtension
import com.meldelia.viewmodel.ItemViewModel
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.Task
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo

/**
 * Implements IDialogInterface itself, so each ConfirmationDialog created here passes this fragment
 * as its callback target.
 */
class SettingFragment : BaseFragment(),IDialogInterface {

    /**
     * Scoped to the host activity so other screens can push profile email changes here; assigned
     * in initBindings.
     */
    private lateinit var itemViewModel: ItemViewModel
    /**
     * Cached in init and read by the profile picture click listener; applyScreenTheme registers
     * that listener before this is assigned, but a tap can only come after init finishes.
     */
    private lateinit var advocateLogo:String
    val TAG="SettingActivity"

    companion object {
        @JvmStatic
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_setting, container, false)
    }

    /**
     * Dismisses the dialog for every pass type.
     */
    override fun onNoClick(mDialog: Dialog, passType: Int) {
        mDialog.dismiss()
    }

    /**
     * 1 comes from the update dialog in checkAppUpdateVersion and 2 from the logout row; any other
     * value does nothing and leaves the dialog open, and type 1 does not dismiss it either.
     */
    override fun onYesClick(mDialog: Dialog, passType: Int) {
        when(passType){
            1->{
                Toast.makeText(mContext, "Redirect to Play Store", Toast.LENGTH_LONG).show()
                // The market scheme targets the store app's listing for this package;
                // startActivity throws ActivityNotFoundException if no app handles it.
                startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mActivity.packageName)
                ))
            }
            2->{
                mDialog.dismiss()
                // The dialog is dismissed before logout starts, and userLogOut receives the base
                // class's mCustomDialog.
                AppConstants.userLogOut(mContext,mCustomDialog)
            }
        }
    }

    override fun init() {
        // The entry is added only if absent, so revisiting the screen does not stack duplicates.
        if (!WebKeys.localNavStack.contains("activity_setting")) WebKeys.localNavStack.add("activity_setting")
        applyScreenTheme()
        initBindings()
        // Joined as "first last"; if both values are missing, the label shows a single space.
        requireView().findViewById<TextView>(R.id.tv_setting_userName).text=AdvocatePreference.getStringValue("firstname","").plus(" ").plus(AdvocatePreference.getStringValue("lastname",""))
        requireView().findViewById<TextView>(R.id.tv_setting_userEmail).text=AdvocatePreference.getStringValue("email","")
        val city=AdvocatePreference.getStringValue("city","")!!
        // An empty city leaves the layout's default address text in place.
        if(city.isNotEmpty()){
           requireView().findViewById<TextView>(R.id.tv_setting_userAddress).text=city

        }

        // The !! throws if the preference lookup returns null despite the empty default.
        advocateLogo=AdvocatePreference.getStringValue("logo","")!!

        //to show advocate profile picture on setting screen
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .transform(
                RoundedCorners(resources.getDimensionPixelOffset(R.dimen._68sdp))
            )
        // The request is tied to this fragment's lifecycle; the profile icon appears both while
        // loading and when the URL is empty or fails, and the later circleCropTransform is applied
        // on top of the rounded-corner options.
        Glide.with(this)
            .load(AdvocatePreference.getStringValue("logo",""))
            .apply(options)
            .placeholder(
                ContextCompat.getDrawable(mContext,
                R.drawable.ic_profile_icon
                )
            )
            .error(
                ContextCompat.getDrawable(mContext,
                R.drawable.ic_profile_icon)
            )
            .apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById(R.id.iv_userProfile_icon))

        //to apply border in advocate profile picture on setting screen
        ComponentColor.setProfileImageBorderDrawable(
            requireView().findViewById(R.id.iv_userProfile_icon),
            resources.getDimensionPixelOffset(R.dimen._68sdp)
        )

        // These labels hold FontAwesome glyph text, so they only render as icons with that
        // typeface; the delete label gets it through the ViewExtension helper.
        requireView().findViewById<TextView>(R.id.tv_fa_change_password).typeface = AdvocateApp.fontAwesome
        requireView().findViewById<TextView>(R.id.tv_fa_change_profile).typeface = AdvocateApp.fontAwesome
        requireView().findViewById<TextView>(R.id.tv_fa_logout).typeface = AdvocateApp.fontAwesome
        requireView().findViewById<TextView>(R.id.tv_fa_check_update).typeface = AdvocateApp.fontAwesome
        with(ViewExtension) { requireView().findViewById<TextView>(R.id.tv_fa_delete).setFontAwesome() }

        // The same Bundle-and-action pattern is used by both navigation rows; only the argument
        // key and value differ.
        requireView().findViewById<LinearLayout>(R.id.ll_setting_changePassword).setOnClickListener {
            val args = Bundle()
            args.putString("passwordType","Change")
            findNavController().navigate(R.id.action_global_changePasswordFragment,args)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_setting_updateProfile).setOnClickListener {
            val args = Bundle()
            args.putString("accountType","update")
            findNavController().navigate(R.id.action_global_createAccountFragment,args)
        }

        // This row runs the Play in-app review flow rather than checkAppUpdateVersion.
        requireView().findViewById<LinearLayout>(R.id.ll_setting_checkUpdate).setOnClickListener {
            applyRatingAndReviewForApp()
        }

        // The update-profile row is hidden when isAppSSAmbassadorConnect is true for the current
        // company code.
        requireView().findViewById<LinearLayout>(R.id.ll_setting_updateProfile).visibility = if(AppConstants.isAppSSAmbassadorConnect(mContext,mCompanyCode)) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_setting_delete).setOnClickListener {
            // Account deletion opens a separate activity instead of a navigation destination.
            startActivity(Intent(mContext,AccountDeletionActivity::class.java))
        }
    }

    /**
     * Picks up an email changed elsewhere while this screen was paused, and writes the label only
     * when the text differs.
     */
    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<TextView>(R.id.tv_setting_userEmail).text.toString()!=AdvocatePreference.getStringValue("email","")) {
            requireView().findViewById<TextView>(R.id.tv_setting_userEmail).text=AdvocatePreference.getStringValue("email","")
        }
    }

    private fun initBindings() {

        itemViewModel = ViewModelProvider(requireActivity()).get(ItemViewModel::class.java)
        // Empty values are ignored, so a blank emission never clears a shown email.
        itemViewModel.getProfileEmail().observe(this) {
            if (it.isNotEmpty() && (requireView().findViewById<TextView>(R.id.tv_setting_userEmail).text.toString()!=it)) {
                requireView().findViewById<TextView>(R.id.tv_setting_userEmail).text=it
            }
        }
    }

    /**
     * This Funcationality of Application to get users Rating & Review from their Google Play Store
     * Controlled from Flag(Check App Update)
     * **/
        private fun applyRatingAndReviewForApp() {
            // Two async steps: requestReviewFlow yields a ReviewInfo, which launchReviewFlow then
            // consumes; if the manager is null the request stays null and the tap does nothing.
            val reviewManager = AdvocateApp.appReviewManager
            var request: Task<ReviewInfo>? = null
            request = reviewManager?.requestReviewFlow()
            request?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = task.result;
                    Log.e(TAG, "Request Review Flow:  ${reviewInfo.describeContents()}")
                    // The !! relies on the manager having been non-null when the request was made
                    // a moment earlier.
                    val flow = AdvocateApp.appReviewManager!!.launchReviewFlow(mActivity, reviewInfo)
                    flow.addOnCompleteListener { _ ->
                        Log.e(TAG, "Review Flow AddOnCompleteListener:")
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    }
                } else {
                    // There was some problem, log or handle the error code.
                    val ex=task.exception?.localizedMessage
                    // On failure the localized message is logged and toasted, and it prints as
                    // "null" when the task has no exception.
                    Log.e(TAG, "Exception ${ex}")
                    Toast.makeText(mContext,"Exception Value ${ex}",Toast.LENGTH_LONG).show()

                }
            }

    }

    private fun applyScreenTheme(){
        // Mode 1 and the main image view are passed to the shared navigation bar styling; the
        // right-hand text is then hidden and the title comes from DBHelper with "Setting" as the
        // fallback.
        ComponentColor.setNavigationBarTheme(requireView().findViewById(R.id.il_setting_navigation_bar),1,mContext,requireView().findViewById(R.id.iv_setting_main))
        requireView().findViewById<View>(R.id.il_setting_navigation_bar).findViewById<TextView>(R.id.textRight).visibility= View.GONE
        requireView().findViewById<View>(R.id.il_setting_navigation_bar).findViewById<TextView>(R.id.textTitle).text=DBHelper.getTitleName("left_settings",mCompanyCode,"Setting")

        // parseColor throws IllegalArgumentException if the stored toolbar color is malformed;
        // white is used only when the key is absent.
        requireView().findViewById<ImageView>(R.id.iv_toolbar_view).setBackgroundColor(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key,"#ffffff")))
        requireView().findViewById<LinearLayout>(R.id.ll_setting_userLogOut).setOnClickListener {
            // Pass type 2 sends the OK press to the logout branch of onYesClick.
            ConfirmationDialog(mContext,2,this).openDialogForConfirmation("Are you sure, You want to logout?","Ok","Cancel")
        }
        /**
         *  for SalesRep Header color and follow same theme of application for changing Text Colour of Account and Setting Heading
         * **/
        if(AppConstants.isSalesRepUserLogged(true)){
            // Sales rep users get a fixed heading color instead of the stored theme color.
            ComponentColor.setTextColor(requireView().findViewById(R.id.tv_account_settings),"#152035")
        }else{
            ComponentColor.setTextColor(requireView().findViewById(R.id.tv_account_settings),AdvocatePreference.getStringValue(com.meldelia.web.WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key,"")!!)
        }
        // The nav bar's referral control is set up by the shared helper used on every screen.
        AppConstants.addReferralFromAllScreen(requireView().findViewById<View>(R.id.il_setting_navigation_bar).findViewById<TextView>(R.id.ivAddReferral),mContext,mCustomDialog)

        requireView().findViewById<ImageView>(R.id.iv_userProfile_icon).setOnClickListener {
            // A logo URL containing "default-user-image" opens no preview; otherwise the popup
            // shows the current preference value, not the cached advocateLogo.
            if(advocateLogo.contains("default-user-image")){
                Log.e("SettingActivity","default Image")
            }else{
               val pScreen = ImagePopScreen(mContext)
                pScreen.openDialogImageShow(AdvocatePreference.getStringValue("logo","")!!)
            }
        }
    }

    /**
     * Function used to check current App version available or not i.e App Update
     * **/

    private fun checkAppUpdateVersion(){
        // A null manager skips the check, and only success is handled, so a failed lookup shows
        // nothing.
        val appUpdateManager = AdvocateApp.appUpdateManager
        val appUpdateInfoTask = appUpdateManager?.getAppUpdateInfo()
        Log.e(TAG, "Checking App Update Task")
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                )
            ) {
                // The update must be available and allowed as a FLEXIBLE type; the dialog uses
                // pass type 1, so Update opens the store listing.
                ConfirmationDialog(mContext,1,this).openDialogForConfirmation("An update to "+getString(R.string.app_name)+" is available. Would you like to update?.","Update","Not Now")
                Log.e(TAG, "Update available")
            } else {
                Log.e(TAG, "No Update available")
                // Also shown when an update exists but the flexible type is not allowed.
                Toast.makeText(mContext,"Currently No New App Update Available",Toast.LENGTH_SHORT).show()
            }
        }
    }

}
