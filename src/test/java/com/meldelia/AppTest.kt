package com.meldelia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meldelia.backend.BackendServer
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.companycode.CompanyCodeActivity
import com.meldelia.ui.login.LoginActivity
import com.meldelia.database.DBHelper
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Retrofit delivers its callbacks on the main thread, as on a device, only where the VM calls
 * itself Dalvik; otherwise they arrive on OkHttp's threads.
 */
fun runsAsOnADevice() {
    System.setProperty("java.vm.name", "Dalvik")
}

/**
 * Each test starts with the seed data on the backend replacement, empty preferences and a new
 * language database.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun startBackend() {
        runsAsOnADevice()
        BackendServer.start()
        DBHelper.mMeldeliaDataBase = null
        DBHelper.getInstance(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper until the condition holds, while the backend answers. */
    fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /**
     * Enters the company code (when another is stored) and logs in through the login screen, as a
     * user would; true when a session was stored.
     */
    fun logIn(email: String, password: String, companyCode: String = "1001"): Boolean {
        if (AdvocatePreference.getStringValue("company_code", "") != companyCode) enterCompanyCode(companyCode)
        AdvocatePreference.saveStringValue("user_id", "")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_email).setText(email)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitFor {
            AdvocatePreference.getStringValue("user_id", "") != "" ||
                login.findViewById<TextView>(R.id.tv_login_message).visibility == View.VISIBLE
        }
        shadowOf(login).nextStartedActivity
        return AdvocatePreference.getStringValue("user_id", "") != ""
    }

    /** Enters the company code on its screen, which stores the company's design. */
    fun enterCompanyCode(companyCode: String) {
        val entry = Robolectric.buildActivity(CompanyCodeActivity::class.java).setup().get()
        entry.findViewById<EditText>(R.id.et_company_code).setText(companyCode)
        entry.findViewById<Button>(R.id.btn_company_code_submit).performClick()
        waitFor { AdvocatePreference.getStringValue("company_code", "") == companyCode }
        shadowOf(entry).nextStartedActivity
    }

    fun nextStarted(activity: Activity): Intent? {
        var intent: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
        return intent
    }
}
