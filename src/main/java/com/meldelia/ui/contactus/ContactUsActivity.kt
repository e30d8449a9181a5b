/*
 * Shows the company's contact options through ContactUsPresenter. At start the presenter is asked
 * for phones and subjects and answers through ContactUsView. The subject is picked from a spinner
 * when the presenter supplies options; otherwise it is typed. send resets the presenter's
 * validation state, validates each field under its index and hands everything to
 * sendMailValidation, which decides whether to send. The form is shown or hidden depending on
 * whether showErrorLayout has already put up a notice.
 */
package com.meldelia.ui.contactus

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * Contact us, from the home screen's bottom menu: the company's phones (tap dials) and, when the
 * company has an e-mail, a message with a subject from its list or typed in.
 */
class ContactUsActivity : BaseActivity(), ContactUsView {

    private lateinit var presenter: ContactUsPresenter
    /**
     * These getters look the view up again on each access; they are valid only after the layout is
     * set.
     */
    private val subject get() = findViewById<TextInputEditText>(R.id.ed_contact_subject)
    private val message get() = findViewById<TextInputEditText>(R.id.ed_contact_message)
    private val subjects get() = findViewById<Spinner>(R.id.sp_contact_subject)

    override fun getLayout(): Int = R.layout.activity_contact_us

    override fun init() {
        val bar = findViewById<View>(R.id.il_contact_us_bar)
        ComponentColor.setNavigationBarTheme(bar, 1, this, null)
        bar.findViewById<TextView>(R.id.textTitle).text = getString(R.string.contact_us)
        bar.findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_contact_phones).layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.btn_contact_send).setOnClickListener { send() }
        presenter = ContactUsPresenter(this, mCustomDialog)
        presenter.getContactPhone()
        presenter.getContactSubjects()
    }

    /** Index 0 is the subject (picked or typed), 1 the message; nothing is sent while one is empty. */
    private fun send() {
        // Clears the previous attempt's validation state before the fields are checked again.
        presenter.applyDefaultValidation()
        // The spinner becomes visible only in populateContactSubjects, so its visibility decides
        // which subject source is used.
        val subjectText = if (subjects.visibility == View.VISIBLE) {
            // A null selection is validated as "" and sent as "".
            val picked = subjects.selectedItem ?: ""
            presenter.fieldSpinnerValidationForm(findViewById(R.id.tv_contact_subject_label), picked, subjects)
            picked.toString()
        } else {
            presenter.fieldValidationFrom(subject, 0, findViewById(R.id.til_contact_subject), getString(R.string.contact_subject))
            subject.text.toString().trim()
        }
        presenter.fieldValidationFrom(message, 1, findViewById(R.id.til_contact_message), getString(R.string.contact_message))
        // user_id and the company id are read from preferences with "" as the default, so the !!
        // checks hold.
        presenter.sendMailValidation(hashMapOf(
            "user_id" to AdvocatePreference.getStringValue("user_id", "")!!,
            WebKeys.DesignAPIKeys.COMPANY_ID.key to AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!,
            "subject" to subjectText,
            "message" to message.text.toString().trim()))
    }

    override fun showErrorLayout(message: String, type: Int) {
        showMessage(R.id.tv_contact_us_message, message)
        // Any notice hides the whole form, whatever the type.
        findViewById<LinearLayout>(R.id.ll_contact_form).visibility = View.GONE
    }

    /** The form is offered only when no notice (no e-mail to write to) was shown. */
    override fun readContactSuccess(phones: List<String>) {
        findViewById<RecyclerView>(R.id.rv_contact_phones).adapter = ContactUsAdpater(phones)
        // This works only when showErrorLayout ran before this callback whenever there is a notice
        // to show.
        findViewById<LinearLayout>(R.id.ll_contact_form).visibility =
            if (findViewById<View>(R.id.tv_contact_us_message).visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    override fun errorMessage(message: String) = showToast(message)

    override fun sendMailResponseMessage(message: String) {
        showToast(message)
        // After a reply, both text fields are cleared and the spinner goes back to its empty first
        // choice.
        subject.text = null
        this.message.text = null
        subjects.setSelection(0)
    }

    /** The first, empty, choice makes the user pick one. */
    override fun populateContactSubjects(options: List<String>) {
        // Example: options ["Billing", "Other"] give three entries, with the empty one at index 0.
        subjects.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("") + options)
        subjects.visibility = View.VISIBLE
        findViewById<View>(R.id.tv_contact_subject_label).visibility = View.VISIBLE
        // The typed subject field is hidden because the spinner takes its place.
        findViewById<View>(R.id.til_contact_subject).visibility = View.GONE
    }

    override fun showSubjectField() {
        // Called when there are no options, so the subject is typed.
        findViewById<View>(R.id.til_contact_subject).visibility = View.VISIBLE
    }
}
