/*
 * Robolectric tests drive LoginActivity's form, its wallet deep link and its presenter, then check
 * the messages shown and the session values stored in AdvocatePreference. storeCompany runs before
 * each test and saves company code 1001 and the icon-screen flag, so every test starts from the
 * same stored company. The local logIn fills the two fields, clicks, and returns at once, so
 * callers wait for either a stored user_id or a visible message before asserting.
 */
package com.meldelia.ui.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.utils.AppConstants
import com.meldelia.web.WebKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : AppTest() {

    @Before
    fun storeCompany() {
        AdvocatePreference.saveStringValue("company_code", "1001")
        AdvocatePreference.saveBooleanValue("ischange_icon_screen_done", true)
    }

    /**
     * Returns right after the click without waiting for the backend's reply.
     */
    private fun logIn(email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_login_email).setText(email)
        activity.findViewById<EditText>(R.id.et_login_password).setText(password)
        activity.findViewById<Button>(R.id.btn_login).performClick()
        return activity
    }

    private fun message(activity: LoginActivity): TextView = activity.findViewById(R.id.tv_login_message)

    @Test
    fun loginStoresTheSessionInThePreferenceForms() {
        logIn("sam@sunrise.example", "salesrep1")
        // Waits until a user_id is stored, because login stores it only once the reply is handled.
        waitFor { AdvocatePreference.getStringValue("user_id", "") != "" }
        assertEquals("22", AdvocatePreference.getStringValue("user_id", ""))
        // A sales rep login also stores sales_rep_id next to user_id.
        assertEquals("31", AdvocatePreference.getStringValue("sales_rep_id", ""))
        assertEquals("Sam", AdvocatePreference.getStringValue("firstname", ""))
        assertTrue(AdvocatePreference.getStringValue("apiKey", "")!!.isNotEmpty())
        assertTrue(AdvocatePreference.getStringValue("companies", "")!!.startsWith("{\"values\":[{\"nameValuePairs\":{"))
        assertTrue(AdvocatePreference.getStringValue("switchers", "")!!.contains("\"advocate\""))
    }

    @Test
    fun wrongOrMissingCredentialsShowTheMessage() {
        // Empty fields are rejected before any request is made, so the message is already there
        // without waiting.
        var activity = logIn("", "")
        assertEquals(activity.getString(R.string.login_fields_empty), message(activity).text.toString())
        // A wrong password and an unknown email both end in the same message.
        for ((email, password) in listOf("ava@sunrise.example" to "wrong", "nobody@sunrise.example" to "advocate1")) {
            activity = logIn(email, password)
            waitFor { message(activity).visibility == View.VISIBLE }
            assertEquals("Login has no correct values(API Key)", message(activity).text.toString())
        }
        // No failed attempt stores a user_id.
        assertEquals("", AdvocatePreference.getStringValue("user_id", ""))
    }

    @Test
    fun walletTokenLogsInWhereASessionIsStoredAndKeepsItsApiKey() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("meldelia://wallet-login?wallet_access_token=wallet-ava-21"))
        // The deep link must resolve through the manifest to LoginActivity.
        assertEquals(LoginActivity::class.java.name,
            RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // no session: the login form stays
        var activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // With no session stored, the token alone starts no activity.
        assertNull(nextStarted(activity))
        assertEquals("", AdvocatePreference.getStringValue("user_id", ""))

        logIn("ava@sunrise.example", "advocate1")
        waitFor { AdvocatePreference.getStringValue("user_id", "") != "" }
        // Clears only user_id, so the relaunch below runs with an apiKey still stored.
        AdvocatePreference.saveStringValue("user_id", "")
        val apiKey = AdvocatePreference.getStringValue("apiKey", "")
        activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        waitFor { WebKeys.WALLET_LOGIN == "Wallet" }
        // The wallet token logs in as user 21, while the apiKey from the earlier login stays as it
        // was.
        assertEquals("21", AdvocatePreference.getStringValue("user_id", ""))
        assertEquals(apiKey, AdvocatePreference.getStringValue("apiKey", ""))
        assertNotNull(nextStarted(activity))
    }

    @Test
    fun aTokenAnswerWithoutKeyOrMessageIsRefused() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The presenter gets a reply with success "0" and neither an apiKey nor a message, and
        // must show the API-key message instead.
        LoginPresenter(activity, activity.mCustomDialog).onSuccessResponse(mapOf("success" to "0"), 2)
        assertEquals("Login has no correct values(API Key)", message(activity).text.toString())
    }

}
