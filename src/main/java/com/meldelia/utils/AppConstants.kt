package com.meldelia.utils

import android.widget.ImageView
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys

object AppConstants {

    /** Companies that are known to be inactive: their codes never reach the server. */
    private val inactiveCompanies = arrayOf("32421")

    /** The Authorization header: the logged-in user's apiKey. */
    val authHeaderV2: String
        get() = "Bearer " + AdvocatePreference.getStringValue("apiKey", "")

    /**
     * Companies with a launcher icon of their own (the alias com.referusnow.companycode_<code> in
     * AndroidManifest.xml), by company code, with their icons. setCompanies fills it and
     * WebKeys.appIconList.
     */
    val referProCompanies = HashMap<String, Int>()

    fun setCompanies() {
        referProCompanies["1001"] = R.mipmap.ic_launcher_1001
        WebKeys.appIconList.clear()
        WebKeys.appIconList.add(WebKeys.DEFAULT_LAUNCHER)
        referProCompanies.keys.forEach { WebKeys.appIconList.add("com.referusnow.companycode_$it") }
    }

    /**
     * Shows the stored company's own icon; true when it has none, and the default icon is shown.
     */
    fun setCompanyImage(imageView: ImageView): Boolean {
        val icon = referProCompanies[AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")]
        imageView.setImageResource(icon ?: R.mipmap.ic_launcher)
        return icon == null
    }

    fun isInactiveCompany(companyCode: String): Boolean {
        return companyCode.replace(".0", "") in inactiveCompanies
    }

    /** The server answers an inactive company with a message that says it is not active. */
    fun isInactiveMessage(message: String): Boolean {
        return message.contains("not active", ignoreCase = true)
    }
}
