/*
 * Enables one launcher alias, either a company-specific icon or the default, based on the stored
 * company code, and then restarts the app. Construction fills the shared WebKeys.appIconList with
 * the default alias followed by one alias per company in AppConstants.referProCompanies.
 * changeLogo and changeToDefaultIcon write preference flags and, after two seconds, reach
 * updateNewIcon. updateNewIcon enables activeName, disables every other alias and restarts one
 * second later.
 */
package com.meldelia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys

import `in`.myinnos.library.AppIconNameChanger

class ChangeLauncherIcon (var mContext: Context, var mActivity: Activity) {

    /**
     * Set only by changeToDefaultIcon or progressToChangeIcon. It is lateinit, so reading it
     * earlier throws.
     */
    lateinit var activeName: String
    private lateinit var launcherMap: HashMap<String, String>
    private val disableNames = ArrayList<String>()

    /**
     * setCompanies runs first because addIconList and initLauncherHashMap both iterate
     * referProCompanies.
     */
    init {
        AppConstants.setCompanies()
        addIconList()
        initLauncherHashMap()
    }
    /**
     * Returns true only when the stored code has an alias in appIconList. For example, code 12
     * needs the entry ending in companycode_12.
     */
    fun companyHasLogo(): Boolean {
        val companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")
        return WebKeys.appIconList.contains("com.referusnow.companycode_$companyCode")
    }

    /**
     * The try covers only the preference writes and the posting. progressToChangeIcon runs later,
     * outside it.
     */
    fun changeLogo() {
        try {
            AdvocatePreference.saveBooleanValue("ischange_icon_final_screen_done", true)
            AdvocatePreference.saveBooleanValue("reset_company_code", false)
            AdvocatePreference.saveBooleanValue("is_change_app_icon", true)
            Handler(Looper.getMainLooper()).postDelayed({
                progressToChangeIcon()
            }, 2000)
        }catch (e: Throwable) {
            Log.d("ChangeLauncherIcon", e.message.toString())
            Log.d("ChangeLauncherIconTrace", e.stackTraceToString())
        }

    }

    fun changeToDefaultIcon() {
        disableNames.clear()
        disableNames.addAll(WebKeys.appIconList)
        // Resets to the default alias and stores is_change_app_icon as false, whereas changeLogo
        // stores true.
        activeName = WebKeys.DEFAULT_LAUNCHER
        removeActiveCompany(activeName)

        AdvocatePreference.saveBooleanValue("ischange_icon_final_screen_done", true)
        AdvocatePreference.saveBooleanValue("reset_company_code", false)
        AdvocatePreference.saveBooleanValue("is_change_app_icon", false)
        Handler(Looper.getMainLooper()).postDelayed({
            updateNewIcon(activeName, disableNames)
        }, 2000)


    }

    private fun updateNewIcon(activeName: String, disableNames: ArrayList<String>) {
        val myChanger = AppIconNameChanger.Builder(mActivity)
            .activeName(activeName) // Class name which you want to active
            .disableNames(disableNames) // Will disable all class name
            .packageName("com.getthereferral.solartech")
            .build()
        myChanger.setNow()

        // If restartApp throws past its own catch, a toast asks the user to reopen the app.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                restartApp()
            }catch (e: Throwable) {
                Toast.makeText(mContext, "I was not able to restart app, please open app manually", Toast.LENGTH_LONG).show()
            }

        }, 1000)
    }

    /**
     * Restarts the package's launch activity in a new task and exits the process. The !! throws
     * when there is no launch intent, and that error is shown as a toast.
     */
    private fun restartApp() {
        try {
            mContext.apply {
                val packageManager = packageManager
                val intent =
                    Intent.makeRestartActivityTask(packageManager.getLaunchIntentForPackage(packageName)!!.component)
                startActivity(intent)
                Runtime.getRuntime().exit(0)
            }
        } catch (e: Throwable) {
            Toast.makeText(mContext, e.message.toString(), Toast.LENGTH_LONG).show()
        }
    }

    private fun progressToChangeIcon() {
        disableNames.clear()
        disableNames.addAll(WebKeys.appIconList)

        val companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")
        // For example, a listed code 12 makes companycode_12 the active name. An unlisted or empty
        // code falls back to the default.
        if (AppConstants.referProCompanies.containsKey(companyCode)) {
            activeName = "com.referusnow.companycode_$companyCode"
            removeActiveCompany(activeName)
        } else {
            activeName = WebKeys.DEFAULT_LAUNCHER
            removeActiveCompany(activeName)
        }

        updateNewIcon(activeName, disableNames);
    }

    /**
     * Relies on disableNames being a fresh copy of appIconList so that indexes match. For example,
     * with [default, companycode_5, companycode_9] and companycode_5 active, default and
     * companycode_9 get disabled.
     */
    private fun removeActiveCompany(activeName: String) {
        for (index in 0 until WebKeys.appIconList.size)
            if (WebKeys.appIconList[index] == activeName) {
                disableNames.removeAt(index)
            }
    }

    private fun addIconList() {
        // Clearing keeps the shared list free of duplicates when this class is built again. The
        // default alias stays at index 0.
        WebKeys.appIconList.clear()
        WebKeys.appIconList.add(WebKeys.DEFAULT_LAUNCHER)
        for (com in  AppConstants.referProCompanies) {
            WebKeys.appIconList.add("com.referusnow.companycode_${com.key}")
        }
    }



    /**
     * Maps each company code to its alias, with 0000 mapped to the default launcher.
     */
    private fun initLauncherHashMap(){
        // Create HashMap object
         launcherMap = object  : HashMap<String, String>(){
            init {
                put("0000", WebKeys.DEFAULT_LAUNCHER)
            }
        }

        for (com in AppConstants.referProCompanies) {
            launcherMap[com.key] = "com.referusnow.companycode_${com.key}"
        }
    }

}
