/*
 * Signs a user in through LoginPresenter, either with email and password or with a token from the
 * launching link. Both success callbacks continue to SplashScreenActivity.openNextScreen. The
 * screen takes its logo and button colors from stored design settings. It also links to sign-up,
 * forgot-password and change-company screens.
 */
package com.meldelia.ui.login

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.changepassword.ChangePasswordActivity
import com.meldelia.ui.companycode.CompanyCodeActivity
import com.meldelia.ui.createaccount.CreateAccountActivity
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide

/**
 * Logs in to the stored company with email and password, or with a wallet access token that a
 * link brings (meldelia://wallet-login?wallet_access_token=...).
 */
class LoginActivity : BaseActivity(), LoginView {

    /**
     * Created first in init, so it is ready before the token login can run.
     */
    private lateinit var loginPresenter: LoginPresenter

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun init() {
        // mCustomDialog is inherited from BaseActivity.
        loginPresenter = LoginPresenter(this, mCustomDialog)
        // The logo URL comes from the design settings, with an empty default.
        Glide.with(this).load(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_LOGO.key, ""))
            .into(findViewById<ImageView>(R.id.img_login_logo))
        val loginButton = findViewById<Button>(R.id.btn_login)
        // The button colors come from the design settings, with their own defaults.
        ComponentColor.setBackgroundColor(loginButton, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#129ed5")!!)
        ComponentColor.setTextColor(loginButton, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "#ffffff")!!)
        loginButton.setOnClickListener { login() }
        findViewById<TextView>(R.id.tv_login_sign_up).setOnClickListener {
            startActivity(Intent(this, CreateAccountActivity::class.java).putExtra("accountType", "create"))
        }
        findViewById<TextView>(R.id.tv_login_forgot_password).setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java).putExtra("passwordType", "Forgot"))
        }
        findViewById<TextView>(R.id.tv_login_change_company).setOnClickListener {
            // reset_company_code is saved before the company code screen opens. This screen then
            // finishes, so back does not return to it.
            AdvocatePreference.saveBooleanValue("reset_company_code", true)
            startActivity(Intent(this, CompanyCodeActivity::class.java))
            finish()
        }
        // A token login keeps the stored session's apiKey: it runs only where one is stored.
        intent.data?.getQueryParameter("wallet_access_token")?.takeIf { AdvocatePreference.getStringValue("apiKey", "") != "" }?.let {
            // The request map holds only the token.
            loginPresenter.onAdvocateWalletLogin(mapOf("wallet_access_token" to it))
        }
    }

    private fun login() {
        // The email is trimmed but the password is sent exactly as typed.
        val email = findViewById<EditText>(R.id.et_login_email).text.toString().trim()
        val password = findViewById<EditText>(R.id.et_login_password).text.toString()
        // Only emptiness is checked here; nothing about the format.
        if (email.isEmpty() || password.isEmpty()) {
            onFailure(getString(R.string.login_fields_empty))
        } else {
            // Hides an earlier message before the new attempt.
            findViewById<TextView>(R.id.tv_login_message).visibility = View.GONE
            // The company code is BaseActivity's mCompanyCode, not something the user types on
            // this screen.
            loginPresenter.onLoginServerCall(mapOf("email" to email, "password" to password, "company_code" to mCompanyCode))
        }
    }

    override fun onLoginSuccessFully() {
        SplashScreenActivity.openNextScreen(this)
    }

    override fun onFailure(message: String) {
        showMessage(R.id.tv_login_message, message)
    }

    /**
     * A wallet login ends the same way as a password login.
     */
    override fun onWalletLoginResponse() {
        onLoginSuccessFully()
    }
}
