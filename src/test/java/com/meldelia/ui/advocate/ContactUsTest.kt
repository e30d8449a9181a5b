/*
 * Covers the contact screen in three ways. First against the backend replacement: dialling a
 * listed phone, refusing an empty message, then sending one. Then through its presenter with a
 * recording view, feeding each response type by hand. Finally for a company with no contacts. The
 * second test shows which view calls each combination of emails, phones, subject settings and send
 * status produces, in call order.
 */
package com.meldelia.ui.advocate

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.meldelia.R
import com.meldelia.backend.AdvocateBackend
import com.meldelia.model.CommonResponse
import com.meldelia.model.ContactResult
import com.meldelia.model.ContactSubjects
import com.meldelia.model.ContactUsModel
import com.meldelia.ui.contactus.ContactUsActivity
import com.meldelia.ui.contactus.ContactUsPresenter
import com.meldelia.ui.contactus.ContactUsView
import com.meldelia.utils.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ContactUsTest : AdvocateTest() {

    @Test
    fun contactUsListsPhonesAndSendsAMessageOnlyWhenFilledIn() {
        val home = home()
        home.findViewById<View>(R.id.iv_dashboard_contactus).performClick()
        val contact = start(nextStarted(home)!!, ContactUsActivity::class.java)
        val phones = contact.findViewById<RecyclerView>(R.id.rv_contact_phones)
        val subjects = contact.findViewById<Spinner>(R.id.sp_contact_subject)
        // The backend's answer is asynchronous; both lists must be filled before rows are clicked
        // or a subject selected.
        waitFor { phones.adapter?.itemCount == 2 && subjects.adapter?.count == 4 }
        // Layout binds the rows; the first row is expected to dial 5550100100 through an
        // ACTION_DIAL intent with a tel: URI.
        phones.apply { measure(0, 0); layout(0, 0, 1000, 1000) }.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(contact).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:5550100100", it.data.toString())
        }

        // an empty message is refused: nothing reaches the company
        subjects.setSelection(2)
        // The send is refused because the message is empty; the only visible sign is the message
        // layout's hint, checked next.
        contact.findViewById<View>(R.id.btn_contact_send).performClick()
        assertEquals("Enter Message", contact.findViewById<TextInputLayout>(R.id.til_contact_message).hint.toString())
        contact.findViewById<TextInputEditText>(R.id.ed_contact_message).setText("When is my bonus paid?")
        contact.findViewById<View>(R.id.btn_contact_send).performClick()
        // The toast appears only once the send request has been answered.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // Subject position 2 is the one the backend names "My bonus", as the toast and the stored
        // message both show.
        assertEquals("Thank you, Ava. Your message about \"My bonus\" was sent to Sunrise Solar.", ShadowToast.getTextOfLatestToast())
        // The backend keeps sent messages per company, here under 1001, so this checks what
        // actually arrived rather than what the screen says.
        assertEquals(listOf("My bonus" to "When is my bonus paid?"),
            AdvocateBackend.contactMessages("1001").map { it["subject"].asString to it["message"].asString })
    }

    /** What the screen is told, by call. */
    private class Recorder : ContactUsView {
        /**
         * Every view callback appends one line, so the list keeps both which calls were made and
         * their order.
         */
        val calls = ArrayList<String>()
        override fun showErrorLayout(message: String, type: Int) { calls += "error $type: $message" }
        override fun readContactSuccess(phones: List<String>) { calls += "phones $phones" }
        override fun errorMessage(message: String) { calls += "message $message" }
        override fun sendMailResponseMessage(message: String) { calls += "sent $message" }
        override fun populateContactSubjects(options: List<String>) { calls += "subjects $options" }
        override fun showSubjectField() { calls += "subject field" }
    }

    @Test
    fun theContactBranchesFollowWhatTheCompanyHas() {
        // The activity is built but not set up; it only serves as the Context for the loading
        // dialog.
        val screen = Robolectric.buildActivity(ContactUsActivity::class.java).get()
        // Each call makes a fresh recorder and presenter, so one case's calls never show up in
        // another. The bodies are fed in order with their type codes: 1 for contacts, 2 for a send
        // result, 3 for subjects.
        fun answer(vararg bodies: Pair<Any, Int>) = Recorder().also { view ->
            val presenter = ContactUsPresenter(view, LoadingDialog(screen))
            bodies.forEach { (body, type) -> presenter.onSuccessResponse(body, type) }
        }.calls
        fun contacts(emails: List<String>, phones: List<String>) = ContactUsModel("", ContactResult(emails, phones), "1") to 1
        // No emails and no phones give a single error of type 1 and no phone list.
        assertEquals(listOf("error 1: Contact details currently unavailable"), answer(contacts(emptyList(), emptyList())))
        // Phones without emails give a type-0 notice first, then the phone list.
        assertEquals(listOf("error 0: Only Telephonic Communication available", "phones [555]"), answer(contacts(emptyList(), listOf("555"))))
        // Emails without phones give only an empty phone list and no error.
        assertEquals(listOf("phones []"), answer(contacts(listOf("a@b.example"), emptyList())))
        // a list only for subject type 1 with options; otherwise the typed subject
        fun subjects(type: Int, options: List<String>) = ContactSubjects(null, ContactSubjects.ContactSubjectsResult(type, options), "1") to 3
        assertEquals(listOf("subjects [A]"), answer(subjects(1, listOf("A"))))
        // An empty option list and a subject type other than 1 both fall back to the typed subject
        // field.
        assertEquals(listOf("subject field", "subject field"), answer(subjects(1, emptyList()), subjects(0, listOf("A"))))
        // Status "0" shows the message as an error; status "1" reports it as sent.
        assertEquals(listOf("message No", "sent Yes"), answer(CommonResponse("No", "0") to 2, CommonResponse("Yes", "1") to 2))
    }

    @Test
    fun aCompanyWithoutContactsSaysSoAndOffersNoForm() {
        // The third argument picks company 3003, which has no contact details.
        assertEquals(true, logIn("max@multi.example", "twocomp1", "3003"))
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        waitFor { contact.findViewById<View>(R.id.tv_contact_us_message).visibility == View.VISIBLE }
        assertEquals("Contact details currently unavailable", contact.findViewById<TextView>(R.id.tv_contact_us_message).text.toString())
        assertEquals(View.GONE, contact.findViewById<View>(R.id.ll_contact_form).visibility)
        // The subject field appears after the contact message does, so a separate wait is needed
        // even with no form shown.
        waitFor { contact.findViewById<View>(R.id.til_contact_subject).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, contact.findViewById<View>(R.id.til_contact_subject).visibility)
    }
}
