/*
 * Opens DialogActivity directly with a dialog_type extra and drives what it shows. Type 2 puts up
 * a dialog whose yes button ends the session and starts the login screen. Type 3 hosts
 * SwitchDialog with the user's companies; switching needs the password. A wrong password leaves
 * company_code as it was and sets an error, and the right one stores the other company's user id
 * and design colours. After the main looper advances two seconds, the launcher components have
 * been swapped through PackageManager.
 */
package com.meldelia.ui.dialog

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.login.LoginActivity
import com.meldelia.ui.switchaccount.SwitchDialog
import com.meldelia.web.WebKeys
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DialogActivityTest : AppTest() {

    private fun open(type: Int) = Robolectric.buildActivity(DialogActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("dialog_type", type)).setup().get()

    @Test
    fun logoutIsConfirmedThenEndsTheSession() {
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        val activity = open(2)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_user_logout_yes).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        // The stored key is emptied, so later requests go out without the old session.
        assertEquals("", AdvocatePreference.getStringValue("apiKey", ""))
    }

    @Test
    fun switchAccountLogsInToTheOtherCompanyAndChangesTheIcon() {
        assertTrue(logIn("max@multi.example", "twocomp1"))
        val activity = open(3)
        // Exactly one SwitchDialog fragment is expected; single() fails on none or on several.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SwitchDialog>().single()
        val root = dialog.requireView()
        val list = root.findViewById<RecyclerView>(R.id.rvMeldeliaList)
        // Measure and layout make the list create holders, so the second company's row can be
        // clicked.
        list.measure(0, 0)
        list.layout(0, 0, 800, 800)
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        root.findViewById<TextInputEditText>(R.id.ed_login_password_switch).setText("wrong")
        root.findViewById<TextView>(R.id.btn_log_in_switch).performClick()
        // A wrong password shows an error on the password layout and leaves the company unchanged.
        waitFor { root.findViewById<TextInputLayout>(R.id.til_login_password).error != null }
        assertEquals("1001", AdvocatePreference.getStringValue("company_code", ""))

        root.findViewById<TextInputEditText>(R.id.ed_login_password_switch).setText("twocomp1")
        root.findViewById<TextView>(R.id.btn_log_in_switch).performClick()
        waitFor { AdvocatePreference.getStringValue("company_code", "") == "3003" }
        // The id and the text colour now belong to the chosen company's login.
        assertEquals("25", AdvocatePreference.getStringValue("user_id", ""))
        assertEquals("#0D47A1", AdvocatePreference.getStringValue("app_text_color", ""))

        // the icon changes two seconds later (the restart follows a second after that)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        val packageManager = activity.packageManager
        // The default launcher component is enabled and the previous company's component disabled,
        // both checked through the shadow package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            packageManager.getComponentEnabledSetting(ComponentName("com.getthereferral.solartech", WebKeys.DEFAULT_LAUNCHER)))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            packageManager.getComponentEnabledSetting(ComponentName("com.getthereferral.solartech", "com.referusnow.companycode_1001")))
    }
}
