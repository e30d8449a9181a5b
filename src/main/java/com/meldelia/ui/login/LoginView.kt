/*
 * Callbacks from the login presenter to its screen: success, failure and wallet-login success.
 */
package com.meldelia.ui.login

interface LoginView {
    fun onLoginSuccessFully()
    fun onFailure(message: String)
    fun onWalletLoginResponse()
}
