/*
 * Covers the note screens for leads and advocates: ShowNotesActivity's list with its add, view,
 * edit and delete dialogs, the add-lead form's notes button and quick-note field, and
 * AccountNotesActivity. A lead's edit screen is reached through the referral history opened from
 * the home menu, and its notes are opened from there. settle is called after each click so that
 * requests and dialogs finish before checks. Rows are read by laying the list out and collecting
 * each holder's view, and dialogs are read from ShadowDialog's latest dialog. Advocate notes get
 * their input from static WebKeys fields set by the test.
 */
package com.meldelia.ui.leadsdetails

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.AppTest
import com.meldelia.R
import com.meldelia.backend.BackendServer
import com.meldelia.model.AdvocateTreeNode
import com.meldelia.ui.createaccount.AccountNotesActivity
import com.meldelia.web.WebKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class NotesTest : AppTest() {


    /**
     * Maps each adapter position to its item view after layout. A missing adapter counts as zero
     * rows rather than failing.
     */
    private fun Activity.rows(id: Int = R.id.rv_lead_notes_list) = findViewById<RecyclerView>(id).laidOut().let { list ->
        (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The note text is read from the row's tv_lead_name view.
     */
    private fun Activity.notes(id: Int = R.id.rv_lead_notes_list) = rows(id).map { it.text(R.id.tv_lead_name) }

    private fun dialog() = ShadowDialog.getLatestDialog()

    /** The edit screen of the history's row at that position, from the home screen's menu. */
    private fun editScreen(email: String, password: String, position: Int): Activity {
        val history = fromMenu(home(email, password), "referral_history")
        // Clicks cl_referral_sales_rep_names where the row's layout has it, and falls back to the
        // row itself where it does not.
        history.findViewById<RecyclerView>(R.id.rv_unverified_referral_list).laidOut().findViewHolderForAdapterPosition(position)!!.itemView.let { row ->
            (row.findViewById(R.id.cl_referral_sales_rep_names) ?: row).performClick()
        }
        return open(nextStarted(history)!!)
    }

    private fun leadNotes(edit: Activity): Activity {
        edit.findViewById<View>(R.id.btn_add_lead_notes).performClick()
        // The screen is started only after the click's work settles, so the started intent is read
        // afterwards.
        settle()
        return open(nextStarted(edit)!!)
    }

    @Test
    fun aLeadsNotesAreAddedEditedAndDeleted() {
        val notes = leadNotes(editScreen("ava@sunrise.example", "advocate1", 0))
        assertEquals("Lee Project Notes", notes.findViewById<View>(R.id.il_note_navigation).text(R.id.textTitle))
        // The lead starts with two notes from the server.
        assertEquals(listOf("Best reached after work.", "Asked for a quote on a 6 kW system."), notes.notes())
        // The row shows the note's author in tv_lead_earned_amount.
        assertEquals("Ava Stone", notes.rows()[0].text(R.id.tv_lead_earned_amount))

        notes.findViewById<ImageView>(R.id.commonImg).performClick()
        settle()
        dialog().findViewById<EditText>(R.id.ed_notes_create).setText("Wants a visit on Friday.")
        dialog().findViewById<Button>(R.id.btn_add_note).performClick()
        settle()
        // A new note goes to the top of the list.
        assertEquals("Wants a visit on Friday.", notes.notes()[0])

        // a row opens the note; its edit icon the edit dialog
        notes.rows()[0].findViewById<View>(R.id.cl_referred_by).performClick()
        settle()
        assertEquals("Wants a visit on Friday.", dialog().findViewById<TextView>(R.id.tv_view_note_content).text.toString())
        dialog().findViewById<View>(R.id.img_edit_dialog).performClick()
        settle()
        dialog().findViewById<EditText>(R.id.ed_notes_update).setText("Wants a visit on Saturday.")
        dialog().findViewById<Button>(R.id.btn_update_note).performClick()
        settle()
        assertEquals("Note was updated correctly", ShadowToast.getTextOfLatestToast())
        assertEquals("Wants a visit on Saturday.", notes.notes()[0])

        // the row's action menu deletes it
        notes.rows()[0].findViewById<Button>(R.id.btn_note_actions).performClick()
        settle()
        // The action menu is a PopupWindow, not a dialog, so it is read from the application
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<Button>(R.id.btn_delete_note_action).performClick()
        settle()
        dialog().findViewById<Button>(R.id.btn_delete_note).performClick()
        settle()
        // After the delete is confirmed, only the two original notes remain.
        assertEquals(listOf("Best reached after work.", "Asked for a quote on a 6 kW system."), notes.notes())
    }

    @Test
    fun withoutAToolbarTextColourTheNotesOpenAndADialogGoesWhenTheScreenIsMadeAgain() {
        val edit = editScreen("ava@sunrise.example", "advocate1", 0)
        edit.findViewById<View>(R.id.btn_add_lead_notes).performClick()
        settle()
        // a company whose design names no toolbar text colour
        RuntimeEnvironment.getApplication().getSharedPreferences("advocate_preference", 0).edit().remove("app_toolbar_text_color").commit()
        val controller = Robolectric.buildActivity(ShowNotesActivity::class.java, nextStarted(edit)).setup()
        settle()
        controller.get().rows()[0].findViewById<View>(R.id.cl_referred_by).performClick()
        settle()
        dialog().findViewById<View>(R.id.img_edit_dialog).performClick()
        settle()
        // a turn of the device
        controller.recreate()
        settle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is NoteDialog })
    }

    @Test
    fun aLeadWithoutNotesSaysSoAndTheFormsQuickNoteAddsOne() {
        // For the sales rep, the history row at position 1 is a lead with no notes.
        var edit = editScreen("sam@sunrise.example", "salesrep1", 1)
        edit.findViewById<View>(R.id.btn_add_lead_notes).performClick()
        settle()
        assertEquals("No available notes", edit.findViewById<TextView>(R.id.tv_add_lead_message).text.toString())
        // With no notes, the button shows a message on the form and starts nothing.
        assertNull(shadowOf(edit).nextStartedActivity)

        edit.findViewById<EditText>(R.id.et_add_lead_note).setText("Called, no answer.")
        edit.findViewById<View>(R.id.btn_add_lead_submit).performClick()
        settle()
        // A fresh AddLeadActivity opened again for the lead; its notes screen lists the quick note
        // sent with the form.
        edit = open(Intent(edit, AddLeadActivity::class.java))
        assertEquals(listOf("Called, no answer."), leadNotes(edit).notes())
    }

    @Test
    fun onlyTheAuthorsOwnNotesOfferEditAndDeleteAndAnEmptyNoteIsRefused() {
        val notes = leadNotes(editScreen("ava@sunrise.example", "advocate1", 0))
        // The second row is a note by another author.
        val samsNote = notes.rows()[1]
        samsNote.findViewById<Button>(R.id.btn_note_actions).performClick()
        settle()
        // No popup appears for another author's note.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
        samsNote.findViewById<View>(R.id.cl_referred_by).performClick()
        settle()
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.img_edit_dialog).visibility)
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.img_delete_dialog).visibility)
        dialog().findViewById<View>(R.id.btn_close_note).performClick()

        notes.findViewById<ImageView>(R.id.commonImg).performClick()
        settle()
        // The request count is taken before submitting, so an unchanged count shows that the empty
        // note never reached the server.
        val requests = BackendServer.requestCount
        dialog().findViewById<Button>(R.id.btn_add_note).performClick()
        assertEquals("Add content first", ShadowToast.getTextOfLatestToast())
        settle()
        assertEquals(requests, BackendServer.requestCount)
    }

    @Test
    fun anAdvocatesNotesAndAccountNotesAsTheAdvocateInfoScreenOpensThem() {
        assertTrue(logIn("sam@sunrise.example", "salesrep1"))
        // as the advocate info screen leaves them: the tree's id in decimal form, no notes loaded yet
        WebKeys.selectedTreeAdvocate = "21.0"
        WebKeys.selectedAdvocate = AdvocateTreeNode("Ava Stone", "", true, 0, "", "", 0, "21")
        // An empty list stands for notes not loaded yet.
        WebKeys.advocateNotesList = emptyList()
        val app = RuntimeEnvironment.getApplication()
        // With no notes loaded, the account notes screen shows its empty message.
        assertEquals("No note added yet", open(Intent(app, AccountNotesActivity::class.java)).findViewById<TextView>(R.id.tv_error_message).text.toString())

        // The isAdvocate extra makes the notes screen work on the selected advocate rather than a
        // lead.
        val notes = open(Intent(app, ShowNotesActivity::class.java).putExtra("isAdvocate", true))
        assertEquals("Ava Project Notes", notes.findViewById<View>(R.id.il_note_navigation).text(R.id.textTitle))
        notes.findViewById<ImageView>(R.id.commonImg).performClick()
        settle()
        dialog().findViewById<EditText>(R.id.ed_notes_create).setText("Invited to the spring event.")
        dialog().findViewById<Button>(R.id.btn_add_note).performClick()
        settle()
        assertEquals(listOf("Invited to the spring event.", "Brings in neighbours every month."), notes.notes())

        // A fresh account notes screen includes the note just added, newest first.
        val account = open(Intent(app, AccountNotesActivity::class.java))
        assertEquals(listOf("Invited to the spring event.", "Brings in neighbours every month."), account.notes(R.id.rv_account_notes_list))
        // The second note's row shows its date as formatted text and the name of its author.
        assertEquals("Oct 4 2026", account.rows(R.id.rv_account_notes_list)[1].text(R.id.tv_lead_date))
        assertEquals("Sam Reed", account.rows(R.id.rv_account_notes_list)[1].text(R.id.tv_lead_earned_amount))
    }
}
