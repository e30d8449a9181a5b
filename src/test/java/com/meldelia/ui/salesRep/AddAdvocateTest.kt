/*
 * Adds an advocate as the logged-in rep through CreateAccountActivity in add-advocate mode:
 * details, a phone code read back from BackendServer, a note, then submit. It then checks the
 * stored user, the note that arrives in its own request, and the new row in the advocates tree.
 */
package com.meldelia.ui.salesRep

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.backend.BackendServer
import com.meldelia.ui.createaccount.CreateAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class AddAdvocateTest : SalesRepTest() {

    /**
     * Fills the EditText with that id by setting its text directly.
     */
    private fun CreateAccountActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun anAddedAdvocateWithItsNoteShowsInTheTree() {
        val home = openHome()
        val form = start<CreateAccountActivity>(openFromMenu(home, "add_advocate"))
        // The assertions below expect the add-advocate layout, so they run only once the email
        // field is visible.
        waitFor { form.findViewById<View>(R.id.et_create_account_email).visibility == View.VISIBLE }
        assertEquals(form.getString(R.string.add_advocate), form.findViewById<View>(R.id.navigationLayout).findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(View.GONE, form.findViewById<View>(R.id.et_create_account_password).visibility)
        assertEquals("", form.findViewById<EditText>(R.id.et_create_account_email).text.toString())

        form.type(R.id.et_create_account_first_name, "Ned")
        form.type(R.id.et_create_account_last_name, "Fox")
        form.type(R.id.et_create_account_email, "ned@sunrise.example")
        form.type(R.id.et_create_account_phone, "5550100309")
        form.findViewById<View>(R.id.btn_create_account_send_code).performClick()
        // The backend records the code under the typed number with a +1 prefix, and the lookup
        // gives null until the send request has reached it.
        waitFor { BackendServer.sentVerificationCode("+15550100309") != null }
        form.type(R.id.et_create_account_verification_code, BackendServer.sentVerificationCode("+15550100309")!!)
        form.findViewById<View>(R.id.btn_create_account_verify_code).performClick()
        // The verify button is hidden once the code is accepted, and the note and submit steps
        // come after that.
        waitFor { form.findViewById<View>(R.id.btn_create_account_verify_code).visibility == View.GONE }
        form.type(R.id.et_create_account_note, "Met at the fair")
        form.findViewById<View>(R.id.btn_create_account_submit).performClick()
        waitFor { form.isFinishing }
        assertEquals("Advocate was created correctly", ShadowToast.getTextOfLatestToast())

        // The new user is expected last in BackendServer.users(), with sales_rep_user_id 22 for
        // the logged-in rep.
        val added = BackendServer.users().last()
        assertEquals("ned@sunrise.example", added["email"].asString)
        assertEquals("22", added["sales_rep_user_id"].asString)
        // the note follows the advocate in a request of its own
        val note = { BackendServer.seed.getAsJsonArray("notes").map { it.asJsonObject }.firstOrNull { it["subject_id"].asString == added["user_id"].asString } }
        waitFor { note() != null }
        assertEquals("Met at the fair", note()!!["note_desc"].asString)
        val tree = Robolectric.buildActivity(AdvocatesTreeActivity::class.java).setup().get()
        val rows = tree.findViewById<RecyclerView>(R.id.rv_advocates_tree)
        // Four rows are the three seeded advocates plus the new one, which comes last at position
        // 3.
        waitFor { rows.adapter!!.itemCount == 4 }
        rows.laidOut()
        assertTrue(rows.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tv_tree_advocate_name).text == "Ned Fox")
    }
}
