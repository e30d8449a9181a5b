/*
 * Picks the launcher alias to enable and the list of aliases to disable, then hands both to the
 * view. changeNewLogo stores three preference flags and asks the view to show its dialog. It then
 * builds disableNames as a copy of WebKeys.appIconList, derives the active name from the saved
 * company code, drops that name from the copy, and calls updateNewIcon.
 */
package com.meldelia.ui.changeappicon

import com.meldelia.constants.AdvocatePreference
import com.meldelia.utils.AppConstants
import com.meldelia.web.WebKeys

class ChangeAppIconPresenter(val mChangeIconView: ChangeIconView) {

    private val disableNames = ArrayList<String>()

    lateinit var activeName: String

    fun changeNewLogo(){
        AdvocatePreference.saveBooleanValue("ischange_icon_final_screen_done", true)
        AdvocatePreference.saveBooleanValue("reset_company_code", false)
        AdvocatePreference.saveBooleanValue("is_change_app_icon", true)
        mChangeIconView.showDialog()
        progressToChangeIcon()
    }

    private fun progressToChangeIcon(){
        disableNames.clear()
        disableNames.addAll(WebKeys.appIconList)
        val company_code = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")
        // A saved code present in referProCompanies, for example "abc", gives activeName
        // "com.referusnow.companycode_abc"; any other saved code falls back to
        // WebKeys.DEFAULT_LAUNCHER.
        if (AppConstants.referProCompanies.containsKey(company_code)) {
            activeName = "com.referusnow.companycode_$company_code"
            removeActiveCompany(activeName)
        } else {
            activeName = WebKeys.DEFAULT_LAUNCHER
            removeActiveCompany(activeName)
        }
        // activeName is lateinit but assigned on both branches above, so it is initialized before
        // the view reads it.
        mChangeIconView.updateNewIcon(activeName, disableNames)
    }

    /**
     * Index i is valid in disableNames only because that list was just copied from
     * appIconList. Every name except the active one stays disabled.
     */
    private fun removeActiveCompany(activeName: String) {
        for (i in 0 until WebKeys.appIconList.size) {
            if (WebKeys.appIconList[i] == activeName) disableNames.removeAt(i)
        }
    }

    fun setDefualtIcon() {}
}
