/*
 * Shows the screen that asks whether to swap the launcher icon, with the current launcher image
 * beside the company image. If AppConstants.setCompanyImage reports true, the screen hands off at
 * once to ChangeDefaultIconActivity. A "yes" records that this question was answered and moves on
 * to FinalIconChangeActivity. A "no" goes to ChangeDefaultIconActivity when the icon was changed
 * earlier; otherwise it marks the whole icon flow finished and restarts from SplashScreenActivity.
 * Every navigation calls finish(), so this screen never stays below the next one, and its
 * ChangeIconView callbacks do nothing.
 */
package com.meldelia.ui.changeappicon

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.changedefault.ChangeDefaultIconActivity
import com.meldelia.ui.companycode.CompanyCodeActivity
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ChangeAppIconActivity : BaseActivity(), ChangeIconView  {

    lateinit var changeAppIconPresenter : ChangeAppIconPresenter

    /**
     * ViewPump wraps the base context before the superclass receives it, so layout inflation goes
     * through ViewPump's interceptors; a null newBase fails the !! assertion and throws.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    override fun getLayout(): Int {
        return R.layout.activity_change_app_icon
    }

    override fun init() {
        ComponentColor.setNavigationBarTheme(findViewById(R.id.navigationLayout), 0, this, null)
        findViewById<View>(R.id.navigationLayout).findViewById<TextView>(R.id.textTitle).setText(getString(R.string.str_change_app_icon_title))

        changeAppIconPresenter = ChangeAppIconPresenter(this)
        findViewById<ImageView>(R.id.img_original_icon).setImageResource(R.mipmap.ic_launcher)
        // When setCompanyImage returns true the user is redirected and this activity finishes,
        // although setListener below still runs during this same init call.
        if (AppConstants.setCompanyImage(findViewById<ImageView>(R.id.img_new_icon))) {
            startActivity(Intent(this@ChangeAppIconActivity, ChangeDefaultIconActivity::class.java))
            finish()
        }

        setListener()

    }
    private fun setListener() {
        // Back always opens CompanyCodeActivity and finishes this screen, instead of returning to
        // whatever activity was underneath.
        findViewById<View>(R.id.navigationLayout).findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            startActivity(Intent(this, CompanyCodeActivity::class.java))
            finish()
        }
    }

    fun onChangeIcon(view: View){
        // The two "no" ids and the two "yes" ids each share one handler; clicks from any other
        // view id are ignored.
        when (view.id){
            R.id.btn_no_i_want -> {
                noChangeInAppIcon()
            }
            R.id.btn_yes_i_want -> {
                yesChangeInAppIcon()

            }
            R.id.cv_change_app_icon_no -> {
                noChangeInAppIcon()
            }
            R.id.cv_change_app_icon_yes -> {
                //Save Change Icon screen is done!
                yesChangeInAppIcon()

            }
        }
    }

    private fun yesChangeInAppIcon(){
        // Only the first question is marked done here; the final-screen flag is set later by the
        // presenter's changeNewLogo.
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
        startActivity(Intent(this@ChangeAppIconActivity, FinalIconChangeActivity::class.java))
        finish()
    }

    private fun noChangeInAppIcon(){
        // changeNewLogo sets is_change_app_icon to true, so a user who already switched icons and
        // now declines goes to ChangeDefaultIconActivity with isFromFirstDialog false, and no
        // flags change.
        if(AdvocatePreference.getBooleanValue("is_change_app_icon", false)){
            startActivity(Intent(this@ChangeAppIconActivity, ChangeDefaultIconActivity::class.java).putExtra("isFromFirstDialog", false))
        }else {
            //Save for NO Change Icon screen is done!
            AdvocatePreference.saveBooleanValue("ischange_icon_final_screen_done", true)
            AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
            // reset_company_code is cleared here just as in changeNewLogo, so both ways out of the
            // flow leave it false.
            AdvocatePreference.saveBooleanValue("reset_company_code", false)
            startActivity(Intent(this@ChangeAppIconActivity, SplashScreenActivity::class.java))
        }
        // Runs after either branch, so this activity is finished whichever screen was started.
        finish()
    }

    override fun useOldIcon() {

    }

    override fun updateNewIcon(activeName: String, disableNames: ArrayList<String>) {

    }

    override fun showDialog() {

    }

    override fun hideDialog() {

    }
}
