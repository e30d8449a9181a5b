/*
 * Callbacks through which the presenter reports phone verification, server messages and alerts,
 * field settings, account creation and changed profile email to the screen.
 */
package com.meldelia.ui.createaccount

import com.meldelia.model.MandatoryFieldSetting

interface CreateAccountView{
    fun onPhoneNumberValidation()

    fun onPhoneNoValidationSuccessfull()

    fun onValidation(errorMessage: String?)

    fun onAlert(message: String)

    fun onFieldConfig(hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>, countryCodeValidation: Int)

    fun onNewUserCreation(successMessage: String)

    fun updateProfileEmail(email: String)

}
