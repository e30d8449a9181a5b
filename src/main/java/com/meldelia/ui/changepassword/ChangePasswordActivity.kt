/*
 * One form whose fields follow step. CHANGE shows the old, new and confirm passwords; FORGOT shows
 * only the email; RESET shows the code, new and confirm passwords. submit checks the visible
 * fields, builds the parameters for the step and sends them with the step as type to
 * WebCalls.changePassword. That type comes back in onSuccessResponse, so a good FORGOT reply moves
 * the form to RESET, while any other good reply closes the screen. Local and server failures both
 * appear in the message line.
 */
package com.meldelia.ui.changepassword

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.CommonResponse
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebRetroFitHelper

/**
 * passwordType "Change" (from the settings): the old password and a new one. Any other type is the
 * forgotten password: the email gets a reset code, then the code and a new password reset it.
 */
class ChangePasswordActivity : BaseActivity(), IWebResponse {

    /**
     * These values are also the request type echoed back in onSuccessResponse.
     */
    private companion object {
        const val CHANGE = 1
        const val FORGOT = 2
        const val RESET = 3
    }

    private var step = CHANGE

    override fun getLayout(): Int {
        return R.layout.activity_change_password
    }

    override fun init() {
        val navigationBar = findViewById<View>(R.id.navigationLayout)
        ComponentColor.setNavigationBarTheme(navigationBar, 1, this, null)
        navigationBar.findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        // A missing extra or any value other than "Change" starts at FORGOT.
        step = if (intent.getStringExtra("passwordType") == "Change") CHANGE else FORGOT
        navigationBar.findViewById<TextView>(R.id.textTitle).text =
            getString(if (step == CHANGE) R.string.change_password else R.string.forgot_password)
        showStep()
        findViewById<Button>(R.id.btn_change_password_submit).setOnClickListener { submit() }
    }

    private fun field(id: Int): EditText = findViewById(id)

    private fun showStep() {
        field(R.id.et_old_password).visibility = if (step == CHANGE) View.VISIBLE else View.GONE
        field(R.id.et_password_email).visibility = if (step == FORGOT) View.VISIBLE else View.GONE
        field(R.id.et_reset_code).visibility = if (step == RESET) View.VISIBLE else View.GONE
        val newPassword = if (step == FORGOT) View.GONE else View.VISIBLE
        field(R.id.et_new_password).visibility = newPassword
        field(R.id.et_confirm_password).visibility = newPassword
    }

    private fun submit() {
        val params = HashMap<String, String>()
        // Only visible fields are checked, so the blank check fits the step: in RESET an empty
        // code stops the request.
        val visible = listOf(R.id.et_old_password, R.id.et_password_email, R.id.et_reset_code, R.id.et_new_password, R.id.et_confirm_password)
            .map { field(it) }.filter { it.visibility == View.VISIBLE }
        // Returning the Unit from onFailureResponse ends submit before any request is made.
        if (visible.any { it.text.isBlank() }) return onFailureResponse(getString(R.string.fill_all_fields))
        when (step) {
            // The old password is sent untrimmed, while the email and the code are trimmed.
            CHANGE -> params["old_password"] = field(R.id.et_old_password).text.toString()
            FORGOT -> params["email"] = field(R.id.et_password_email).text.toString().trim()
            RESET -> {
                // The email field is hidden in RESET but still holds the address typed in the
                // FORGOT step.
                params["email"] = field(R.id.et_password_email).text.toString().trim()
                params["forget_code"] = field(R.id.et_reset_code).text.toString().trim()
            }
        }
        // FORGOT sends no password. The other steps need matching entries: "abc1" against "abc2"
        // stops with the mismatch message.
        if (step != FORGOT) {
            if (field(R.id.et_new_password).text.toString() != field(R.id.et_confirm_password).text.toString()) {
                return onFailureResponse(getString(R.string.passwords_do_not_match))
            }
            params["new_password"] = field(R.id.et_new_password).text.toString()
        }
        // Every step also carries the company code read in BaseActivity.
        params["company_code"] = mCompanyCode
        mCustomDialog.setDialogTitle("Please wait...")
        mCustomDialog.show()
        val webApi = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
        WebCalls().changePassword(webApi, params, step, this)
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        mCustomDialog.hide()
        val response = body as CommonResponse
        // success is text; any value other than "1" shows the server's message through the failure
        // path.
        if (response.success != "1") return onFailureResponse(response.message)
        showToast(response.message)
        if (type == FORGOT) {
            step = RESET
            showStep()
            // The message line was made visible by an earlier failure, so it is hidden once the
            // code step appears.
            findViewById<TextView>(R.id.tv_change_password_message).visibility = View.GONE
        } else {
            finish()
        }
    }

    override fun onFailureResponse(errorMessage: String) {
        mCustomDialog.hide()
        showMessage(R.id.tv_change_password_message, errorMessage)
    }
}
