package com.meldelia.ui.changedefault

import android.content.Intent
import android.widget.Button
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.utils.ChangeLauncherIcon

/**
 * Offers the app's own launcher icon: Yes switches to it and restarts the app, No keeps the
 * current icon and goes on from the splash.
 */
class ChangeDefaultIconActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_change_default_icon
    }

    override fun init() {
        findViewById<Button>(R.id.btn_default_icon_yes).setOnClickListener {
            showDialogCustom()
            ChangeLauncherIcon(this, this).changeToDefaultIcon()
        }
        findViewById<Button>(R.id.btn_default_icon_no).setOnClickListener {
            AdvocatePreference.saveBooleanValue("ischange_icon_final_screen_done", true)
            AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
            AdvocatePreference.saveBooleanValue("reset_company_code", false)
            startActivity(Intent(this, SplashScreenActivity::class.java))
            finish()
        }
    }
}
