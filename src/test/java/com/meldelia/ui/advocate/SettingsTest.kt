/*
 * Checks the settings screen opened from the home menu. It shows the user's name, email and city,
 * and its rows start the change-password, update-profile and account-deletion screens, with the
 * extras those screens read. The header button opens the add-referral screen, the photo opens a
 * zoomable dialog and logout asks for confirmation first. The update row is tapped to show it does
 * not fail where the review service is absent.
 */
package com.meldelia.ui.advocate

import android.view.View
import android.widget.TextView
import com.meldelia.R
import com.meldelia.ui.changepassword.ChangePasswordActivity
import com.meldelia.ui.createaccount.CreateAccountActivity
import com.meldelia.ui.updateprofile.AccountDeletionActivity
import com.meldelia.ui.updateprofile.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AdvocateTest() {

    @Test
    fun settingsShowTheUserAndOpenTheAccountScreens() {
        val settings = openFromMenu("settings", SettingActivity::class.java)
        assertEquals("My Settings", settings.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals("Ava Stone", settings.findViewById<TextView>(R.id.tv_setting_userName).text.toString())
        assertEquals("ava@sunrise.example", settings.findViewById<TextView>(R.id.tv_setting_userEmail).text.toString())
        assertEquals("Austin", settings.findViewById<TextView>(R.id.tv_setting_userAddress).text.toString())

        // Each tap reads and removes the next started intent, so every assertion sees only the
        // intent its own row started.
        fun tap(id: Int) = settings.findViewById<View>(id).performClick().let { shadowOf(settings).nextStartedActivity }
        // The password screen gets passwordType "Change".
        assertEquals("Change", tap(R.id.ll_setting_changePassword).also {
            assertEquals(ChangePasswordActivity::class.java.name, it.component!!.className)
        }.getStringExtra("passwordType"))
        // The profile screen is the account-creation screen, opened with accountType "update".
        assertEquals("update", tap(R.id.ll_setting_updateProfile).also {
            assertEquals(CreateAccountActivity::class.java.name, it.component!!.className)
        }.getStringExtra("accountType"))
        assertEquals(AccountDeletionActivity::class.java.name, tap(R.id.ll_setting_delete).component!!.className)
        // the header "+" opens the add-referral screen
        assertEquals("com.meldelia.ui.leadsdetails.AddLeadActivity", tap(R.id.ivAddReferral).component!!.className)

        // the photo opens full screen; logout asks first
        settings.findViewById<View>(R.id.iv_userProfile_icon).performClick()
        // The photo opens a dialog holding the zoomable image view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.zv_product_image))
        settings.findViewById<View>(R.id.ll_setting_userLogOut).performClick()
        assertEquals("Are you sure, You want to logout?",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_logout_message).text.toString())
        // Play's review service is not on this machine: the row asks for it without failing
        settings.findViewById<View>(R.id.ll_setting_checkUpdate).performClick()
        // The condition never holds, so waitFor spends its whole span letting the update row's
        // queued work run; the test passes only if nothing in that work throws.
        waitFor { false }
    }
}
