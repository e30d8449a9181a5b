/*
 * Logs in as an advocate and checks that the deletion screen shows its texts from the backend and
 * that a second deletion request is refused with the backend's reason.
 */
package com.meldelia.ui.updateprofile

import android.widget.Button
import android.widget.TextView
import com.meldelia.AppTest
import com.meldelia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AccountDeletionActivityTest : AppTest() {

    @Test
    fun deletionTextsThenOneRequest() {
        assertTrue(logIn("ava@sunrise.example", "advocate1"))
        val activity = Robolectric.buildActivity(AccountDeletionActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.tv_deletion_title)
        // The title is filled in asynchronously, so it stays empty until the texts arrive.
        waitFor { title.text.isNotEmpty() }
        assertEquals("Delete your Sunrise account", title.text.toString())

        val message = activity.findViewById<TextView>(R.id.tv_deletion_message)
        activity.findViewById<Button>(R.id.btn_deletion_submit).performClick()
        waitFor { message.text.isNotEmpty() }
        assertEquals("Your deletion request has been received.", message.text.toString())

        // a second request is refused with the server's reason
        activity.findViewById<Button>(R.id.btn_deletion_submit).isEnabled = true
        activity.findViewById<Button>(R.id.btn_deletion_submit).performClick()
        waitFor { message.text.startsWith("A deletion") }
        assertEquals("A deletion request for this account is already pending.", message.text.toString())
    }
}
