/*
 * Exercises the password screen in its two modes, selected by the passwordType extra. Each outcome
 * is checked by logging in against the backend afterwards. The change test first submits a
 * mismatched confirmation to get the local message, then the matching one. The forgot test
 * requests a reset code, sees a wrong code rejected, and succeeds with the code the backend
 * records as mailed.
 */
package com.meldelia.ui.changepassword

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.backend.BackendServer
import com.meldelia.constants.AdvocatePreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ChangePasswordActivityTest : AppTest() {

    @Before
    fun storeCompany() {
        // Every test builds the screen with this company code already stored, ahead of any login.
        AdvocatePreference.saveStringValue("company_code", "1001")
    }

    /**
     * The passwordType extra is the only thing that separates the modes; the tests pass "Change"
     * or "Forgot".
     */
    private fun open(passwordType: String) = Robolectric.buildActivity(ChangePasswordActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity::class.java).putExtra("passwordType", passwordType)).setup().get()

    private fun ChangePasswordActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun ChangePasswordActivity.submit() = findViewById<Button>(R.id.btn_change_password_submit).performClick()

    /**
     * All logins use one test account, so a change shows up as the new password working and the
     * old one failing.
     */
    private fun logIn(password: String) = logIn("ava@sunrise.example", password)

    @Test
    fun changedPasswordIsTheOneThatWorksNext() {
        assertTrue(logIn("advocate1"))
        val activity = open("Change")
        activity.type(R.id.et_old_password, "advocate1")
        activity.type(R.id.et_new_password, "sunrise2")
        activity.type(R.id.et_confirm_password, "sunrise3")
        activity.submit()
        // The mismatch between "sunrise2" and "sunrise3" is asserted right after the click,
        // without waitFor, so this message is expected at once.
        assertEquals(activity.getString(R.string.passwords_do_not_match), activity.findViewById<TextView>(R.id.tv_change_password_message).text.toString())
        activity.type(R.id.et_confirm_password, "sunrise2")
        activity.submit()
        // The screen finishes once the change is accepted. Waiting on isFinishing makes the login
        // checks run only after that.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(logIn("sunrise2"))
        assertTrue(!logIn("advocate1"))
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        val activity = open("Forgot")
        activity.type(R.id.et_password_email, "ava@sunrise.example")
        activity.submit()
        // The reset-code field becomes visible only after the code request is answered, so the
        // test waits before typing into it.
        waitFor { activity.findViewById<EditText>(R.id.et_reset_code).visibility == View.VISIBLE }
        activity.type(R.id.et_reset_code, "000000")
        activity.type(R.id.et_new_password, "fresh1")
        activity.type(R.id.et_confirm_password, "fresh1")
        activity.submit()
        val message = activity.findViewById<TextView>(R.id.tv_change_password_message)
        waitFor { message.visibility == View.VISIBLE }
        assertEquals("The reset code is not correct.", message.text.toString())

        // The correct code is typed over the wrong one; the new password fields still hold
        // "fresh1" from before, so only the code changes between the two submits.
        activity.type(R.id.et_reset_code, BackendServer.mailedResetCode("ava@sunrise.example")!!)
        activity.submit()
        waitFor { activity.isFinishing }
        assertTrue(logIn("fresh1"))
    }
}
