/*
 * Shows the final confirmation screen with the company image and, on confirmation, switches the
 * launcher icon and restarts the process. The yes button calls the presenter's changeNewLogo,
 * which calls showDialog and then updateNewIcon back on this activity. updateNewIcon passes the
 * names to AppIconNameChanger and schedules a restart three seconds later. The toolbar back icon,
 * the back button and the screen's own back button all lead to ChangeAppIconActivity.
 */
package com.meldelia.ui.changeappicon

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import `in`.myinnos.library.AppIconNameChanger

class FinalIconChangeActivity : BaseActivity(), ChangeIconView {

    lateinit var chanageAppIconPresenter : ChangeAppIconPresenter

    override fun init() {
        chanageAppIconPresenter = ChangeAppIconPresenter(this)
        ComponentColor.setNavigationBarTheme(findViewById(R.id.navigationLayout), 0, this, null)
        // The boolean from setCompanyImage is ignored here, unlike in ChangeAppIconActivity, where
        // it triggers a redirect.
        AppConstants.setCompanyImage(findViewById<ImageView>(R.id.img_final_icon_setIcon))
        findViewById<View>(R.id.navigationLayout).findViewById<TextView>(R.id.textTitle).setText(getString(R.string.str_change_app_icon_title))

        setOnListeners()
    }

    private fun setOnListeners() {
        findViewById<View>(R.id.navigationLayout).findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
    }

    fun onIconChangeListener(view: View){
        when (view.id) {
            R.id.btn_final_iconChange_back -> {
                onBackPressed()
            }
            R.id.btn_final_iconChange_yes -> {
                chanageAppIconPresenter.changeNewLogo()
            }


        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_final_icon_change
    }

    override fun useOldIcon() {

    }

    override fun updateNewIcon(activeName: String, disableNames: ArrayList<String>) {


        // Enables the activeName component and disables every name in disableNames.
        AppIconNameChanger.Builder(this)
                .activeName(activeName) // String
                .disableNames(disableNames) // List<String>, This is Optional
                .packageName("com.getthereferral.solartech")
                .build()
                .setNow()
        // Restart the app after a delay so the new launcher icon takes effect
        val handler = Handler(Looper.getMainLooper())
        // The restart runs 3000 ms later on the main looper. Any Throwable from restartApp, such
        // as the failure of intent!! when the package has no launch intent, becomes a long toast
        // and the process keeps running.
        handler.postDelayed({
            try {
                restartApp()
            } catch (e: Throwable) {
                Toast.makeText(applicationContext, "I was not able to restart app, please open app manually", Toast.LENGTH_LONG).show()
            }
        }, 3000)
    }

    private fun restartApp() { //Simplest way of restart app
        val context = applicationContext
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        val componentName = intent!!.component
        // makeRestartActivityTask builds an intent that clears the task and starts the launch
        // activity at its root. It is started before exit(0) ends the current process, so the app
        // comes back up in a fresh process.
        val restartIntent = Intent.makeRestartActivityTask(componentName)
        context.startActivity(restartIntent)
        Runtime.getRuntime().exit(0)
    }

    /**
     * After the superclass handling, ChangeAppIconActivity is always started and this activity
     * finished, so back returns to the question screen whatever sits underneath.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this@FinalIconChangeActivity, ChangeAppIconActivity::class.java))
        finish()
    }

    /**
     * changeNewLogo calls this before the icon lists are built and updateNewIcon runs.
     */
    override fun showDialog() {
        showDialogCustom()
    }

    override fun hideDialog() {
        hideDialogCustom()
    }
}
