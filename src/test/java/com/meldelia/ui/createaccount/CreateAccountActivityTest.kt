/*
 * Runs the sign-up and profile form under Robolectric against the test backend, reaching it as a
 * user would: a company code is entered, the login screen's sign-up link is clicked, and the
 * intent that click starts builds CreateAccountActivity. Small extension helpers type into fields,
 * click buttons, read the message line and hand back a picked photo, so each test reads as a run
 * of user actions. Success is judged mostly by the values the app writes into AdvocatePreference,
 * and by logging in again on a fresh login screen. Profile mode is opened with the "accountType"
 * extra set to "update" instead of through the link.
 */
package com.meldelia.ui.createaccount

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.backend.BackendServer
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.login.LoginActivity
import com.meldelia.ui.dashborad.DashBoardActivity
import java.io.ByteArrayInputStream
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class CreateAccountActivityTest : AppTest() {

    /**
     * Writes the company straight into preferences, with the ischange_icon_screen_done flag as
     * well, so the profile tests start with a company already chosen and skip the code-entry flow.
     */
    private fun storeCompany(code: String) {
        AdvocatePreference.saveStringValue("company_code", code)
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
    }

    /**
     * Reads with "" as the default, so a missing key and an empty value both compare equal to ""
     * in the checks below.
     */
    private fun pref(key: String) = AdvocatePreference.getStringValue(key, "")

    /** The sign-up form as the login screen's link opens it, once the company's fields are set up. */
    private fun openSignUp(companyCode: String): CreateAccountActivity {
        enterCompanyCode(companyCode)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.tv_login_sign_up).performClick()
        // Builds the form from the intent the link actually started, so it gets whatever extras
        // the login screen puts on it rather than a hand-made intent.
        val activity = Robolectric.buildActivity(CreateAccountActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The email field turning visible marks the end of the form's asynchronous setup; the
        // tests type into fields only after this point.
        waitFor { activity.findViewById<View>(R.id.et_create_account_email).visibility == View.VISIBLE }
        return activity
    }

    private fun CreateAccountActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun CreateAccountActivity.click(id: Int) = findViewById<Button>(id).performClick()

    private fun CreateAccountActivity.message() = findViewById<TextView>(R.id.tv_create_account_message).text.toString()

    private fun CreateAccountActivity.pick(buttonId: Int, bytes: ByteArray) {
        val photo = Uri.parse("content://media/${bytes.size}.jpg")
        shadowOf(contentResolver).registerInputStream(photo, ByteArrayInputStream(bytes))
        click(buttonId)
        // The result has to be matched to the intent that was really started, so it is taken from
        // nextStartedActivityForResult.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
    }

    /**
     * Fills every field with valid values and a matching password pair; a test then overwrites one
     * field to trigger a single validation error.
     */
    private fun CreateAccountActivity.fill(email: String) {
        type(R.id.et_create_account_first_name, "Kim")
        type(R.id.et_create_account_last_name, "Lee")
        type(R.id.et_create_account_email, email)
        type(R.id.et_create_account_city, "Austin")
        type(R.id.et_create_account_password, "roof1")
        type(R.id.et_create_account_confirm_password, "roof1")
    }

    /**
     * Clears user_id first so that a value left by an earlier sign-up cannot satisfy the wait.
     * Returns true only when the login stored a new id. The wait also ends early when the login
     * message turns visible, which happens on a refusal.
     */
    private fun logIn(email: String, password: String): Boolean {
        AdvocatePreference.saveStringValue("user_id", "")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_email).setText(email)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitFor { pref("user_id") != "" || login.findViewById<TextView>(R.id.tv_login_message).visibility == View.VISIBLE }
        return pref("user_id") != ""
    }

    @Test
    fun signUpLogsTheNewUserInWhoCanThenLogIn() {
        val activity = openSignUp("3003")
        activity.fill("kim@bluebird.example")
        activity.pick(R.id.btn_create_account_photo, byteArrayOf(1, 2, 3))
        activity.click(R.id.btn_create_account_submit)
        // Submitting is asynchronous; a stored user_id marks that the server created the account
        // and the app logged it in.
        waitFor { pref("user_id") != "" }
        assertEquals("26", pref("user_id"))
        assertEquals("Kim", pref("firstname"))
        assertTrue(pref("apiKey")!!.isNotEmpty())
        // The uploaded photo is stored under utility_image and keeps its .jpg name.
        assertTrue(pref("utility_image")!!.endsWith(".jpg"))
        // logIn empties user_id before it starts, so the next assertion shows that this login, not
        // the sign-up, set the id again.
        assertTrue(logIn("kim@bluebird.example", "roof1"))
        assertEquals("26", pref("user_id"))
        // the new user's home
        val home = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        // The home title loads asynchronously and greets the user by the first name given at
        // sign-up.
        waitFor { home.findViewById<TextView>(R.id.tv_dashboard_title).text.isNotEmpty() }
        assertEquals("Welcome, Kim", home.findViewById<TextView>(R.id.tv_dashboard_title).text.toString())
    }

    @Test
    fun theCompanysFieldsAreShownAndTheMandatoryOnesRequired() {
        val activity = openSignUp("3003")
        // Company 3003 shows no phone field. The asterisk in the city hint marks the field as
        // mandatory.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.et_create_account_phone).visibility)
        assertEquals("Service City *", activity.findViewById<EditText>(R.id.et_create_account_city).hint.toString())
        activity.fill("kim@bluebird.example")
        // A single letter does not count as filling in the mandatory city, so submitting stops
        // with its message.
        activity.type(R.id.et_create_account_city, "A")
        activity.click(R.id.btn_create_account_submit)
        assertEquals("Please fill in Service City.", activity.message())
        activity.type(R.id.et_create_account_city, "Austin")
        // With the city valid again, only the mismatched confirmation is left to fail. No user_id
        // is stored afterwards, so nothing was sent or created.
        activity.type(R.id.et_create_account_confirm_password, "roof2")
        activity.click(R.id.btn_create_account_submit)
        assertEquals(activity.getString(R.string.passwords_not_equal), activity.message())
        assertEquals("", pref("user_id"))
    }

    @Test
    fun anEmailSignedUpForTheCompanyAlreadyIsRefused() {
        val activity = openSignUp("3003")
        activity.fill("max@multi.example")
        activity.click(R.id.btn_create_account_submit)
        // Without advocate_salesrep the duplicate-email refusal shows only a generic text.
        waitFor { activity.message().isNotEmpty() }
        assertEquals("Something went wrong", activity.message())
        assertEquals("", pref("user_id"))
        // on a sales rep's device too
        AdvocatePreference.saveStringValue("advocate_salesrep", "1")
        val again = openSignUp("3003")
        again.fill("max@multi.example")
        again.click(R.id.btn_create_account_submit)
        waitFor { again.message().isNotEmpty() }
        assertEquals("There is already an account with this email for this company.", again.message())
    }

    @Test
    fun thePhoneNumberIsVerifiedWithTheCodeSentBySms() {
        // Company 1001 shows the phone field and will not submit a number until it has been
        // verified by code.
        val activity = openSignUp("1001")
        activity.fill("lia@sunrise.example")
        activity.type(R.id.et_create_account_phone, "555-010-0399")
        activity.click(R.id.btn_create_account_submit)
        assertEquals(activity.getString(R.string.verify_phone_first), activity.message())
        activity.click(R.id.btn_create_account_send_code)
        val code = activity.findViewById<View>(R.id.et_create_account_verification_code)
        waitFor { code.visibility == View.VISIBLE }
        // A wrong code keeps the form open and shows the server's refusal text.
        activity.type(R.id.et_create_account_verification_code, "0000")
        activity.click(R.id.btn_create_account_verify_code)
        waitFor { activity.message() != activity.getString(R.string.verify_phone_first) }
        assertEquals("The verification code is not correct.", activity.message())
        // The typed "555-010-0399" is looked up as "+15550100399": only the digits are kept,
        // prefixed with the +1 country code.
        activity.type(R.id.et_create_account_verification_code, BackendServer.sentVerificationCode("+15550100399")!!)
        activity.click(R.id.btn_create_account_verify_code)
        // The code field hides once verification succeeds, and only then does submit go through.
        waitFor { code.visibility == View.GONE }
        activity.click(R.id.btn_create_account_submit)
        waitFor { pref("user_id") != "" }
        // The phone is stored as bare digits and the country code under its own key.
        assertEquals("5550100399", pref("phone"))
        assertEquals("+1", pref("country_code"))
    }

    /**
     * Profile mode is chosen only by the "accountType" extra set to "update"; no login link is
     * involved.
     */
    private fun openProfile() = Robolectric.buildActivity(CreateAccountActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CreateAccountActivity::class.java).putExtra("accountType", "update")).setup().get()

    @Test
    fun theProfileIsFilledFromTheServerAndSaved() {
        storeCompany("1001")
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        // Stores a stale email, so the next assertion proves the form is filled from the server
        // rather than from preferences.
        AdvocatePreference.saveStringValue("email", "old@sunrise.example")
        val activity = openProfile()
        waitFor { activity.findViewById<View>(R.id.et_create_account_email).visibility == View.VISIBLE }
        assertEquals("ava@sunrise.example", activity.findViewById<EditText>(R.id.et_create_account_email).text.toString())
        assertEquals("Ava", activity.findViewById<EditText>(R.id.et_create_account_first_name).text.toString())
        // The password field is hidden in profile mode.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.et_create_account_password).visibility)
        activity.type(R.id.et_create_account_city, "Round Rock")
        activity.pick(R.id.btn_create_account_profile_photo, byteArrayOf(4, 5, 6, 7))
        activity.click(R.id.btn_create_account_submit)
        // The activity finishes itself once the profile has been saved.
        waitFor { activity.isFinishing }
        assertEquals("Round Rock", pref("city"))
        // the server keeps the photo and serves it at the profile's new logo URL
        assertArrayEquals(byteArrayOf(4, 5, 6, 7), URL(pref("logo")).readBytes())
        // Clears the city locally so that the value seen after the next login can only have come
        // from the server.
        AdvocatePreference.saveStringValue("city", "")
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        assertEquals("Round Rock", pref("city"))
    }

    @Test
    fun theProfileIsRefusedWithoutAValidSession() {
        storeCompany("1001")
        // A user_id paired with a key the server does not accept; the refusal shows in the form's
        // message line as "Unauthorized".
        AdvocatePreference.saveStringValue("user_id", "21")
        AdvocatePreference.saveStringValue("apiKey", "expired")
        val activity = openProfile()
        waitFor { activity.message().isNotEmpty() }
        assertEquals("Unauthorized", activity.message())
    }
}
