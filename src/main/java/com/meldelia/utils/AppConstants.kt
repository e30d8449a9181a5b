package com.meldelia.utils

import com.meldelia.constants.AdvocatePreference

object AppConstants {

    /** Companies that are known to be inactive: their codes never reach the server. */
    private val inactiveCompanies = arrayOf("32421")

    /** The Authorization header: the logged-in user's apiKey. */
    val authHeaderV2: String
        get() = "Bearer " + AdvocatePreference.getStringValue("apiKey", "")

    fun isInactiveCompany(companyCode: String): Boolean {
        return companyCode.replace(".0", "") in inactiveCompanies
    }

    /** The server answers an inactive company with a message that says it is not active. */
    fun isInactiveMessage(message: String): Boolean {
        return message.contains("not active", ignoreCase = true)
    }
}
