/*
 * Drives the contact-us screen: it loads contact details and subject options, tracks whether the
 * form is valid, and sends the message, reporting each outcome to the ContactUsView. Each request
 * goes through WebCalls with this object as the IWebResponse callback and a numeric type: 1 is
 * contact details, 2 is send and 3 is subjects. onSuccessResponse uses that type to pick the cast
 * and the view method. The validation methods write flags into validationForm, and
 * sendMailValidation only sends when no flag is false, so applyDefaultValidation should run before
 * any field is checked.
 */
package com.meldelia.ui.contactus

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.CommonResponse
import com.meldelia.model.ContactSubjects
import com.meldelia.model.ContactUsModel
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ContactUsPresenter(
    val contactUsView: ContactUsView, val mLoadingDialog: LoadingDialog
) : IWebResponse {
    /**
     * Maps a field index to whether that field passed its last check. Index 0 is written by
     * fieldSpinnerValidationForm and by any fieldValidationFrom call given index 0.
     */
    var validationForm = HashMap<Int, Boolean>()
    /**
     * Is null when the retrofit instance is null, and is handed to WebCalls as it is.
     */
    var webApi = WebRetroFitHelper.retrofitApiV2Instance?.create(WebApi::class.java)
    
    override fun onSuccessResponse(body: Any, type: Int) {
        
        // The cast in each branch relies on the type number each request method passes to
        // WebCalls, for example getContactPhone passes 1 and so gets ContactUsModel.
        if (type == 1) {
            val contactUsModel = body as ContactUsModel
            if (contactUsModel.success == "1") {
                // With neither emails nor phones, only the error layout is shown, with flag 1.
                // With phones only, the layout gets flag 0 and the phone list is still delivered.
                if (contactUsModel.result.contact_emails.isEmpty() && contactUsModel.result.contact_phone.isEmpty()) {
                    contactUsView.showErrorLayout("Contact details currently unavailable", 1)
                } else if (contactUsModel.result.contact_emails.isEmpty()) {
                    contactUsView.showErrorLayout(
                        "Only Telephonic Communication available", 0
                    )
                    contactUsView.readContactSuccess(contactUsModel.result.contact_phone)
                } else {
                    contactUsView.readContactSuccess(contactUsModel.result.contact_phone)
                }
            } else {
                contactUsView.errorMessage(contactUsModel.message)
            }
        } else if (type == 2) {
            val sendResponse = body as CommonResponse
            if (sendResponse.success == "1") {
                contactUsView.sendMailResponseMessage(sendResponse.message)
            } else {
                contactUsView.errorMessage(sendResponse.message)
            }
        } else if (type == 3) {
            val contactSubjects = body as ContactSubjects
            // The subject picker is filled only when the call succeeded, subject_type is 1 and
            // options exist. Any other result falls back to a free-text subject field.
            if (contactSubjects.success == "1" && contactSubjects.result.subject_type == 1 && !contactSubjects.result.subject_options.isEmpty()) {
                contactUsView.populateContactSubjects(contactSubjects.result.subject_options)
            } else {
                contactUsView.showSubjectField()
            }
            contactSubjects.result.subject_options
        }
        // Runs for every type, including 3, whose request never showed the dialog.
        mLoadingDialog.hide()
    }
    
    override fun onFailureResponse(errorMessage: String) {
        mLoadingDialog.hide()
        contactUsView.errorMessage(errorMessage)
    }

    fun applyDefaultValidation() {
        validationForm[0] = false
        validationForm[1] = false
    }
    
    /**
     * index is the validationForm index. A blank or whitespace-only entry is invalid and is shown
     * in red with "Enter" before the message.
     */
    fun fieldValidationFrom(field: TextInputEditText, index: Int, fieldLayout: TextInputLayout, message: String) {
        if (field.text.toString().trim().isEmpty()) {
            validationForm[index] = false
            ComponentColor.setErrorMessages(
                field, fieldLayout, "Enter $message", "#ff0000"
            )
        } else {
            validationForm[index] = true
            // When the field is valid, the plain message is shown in the app text color, which
            // replaces the red "Enter" state from an earlier failed check.
            ComponentColor.setErrorMessages(field, fieldLayout, message, AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!)
        }
    }
    
    fun fieldSpinnerValidationForm(textView: TextView, selectedValue: Any, view: View) {
        // An empty selection string marks index 0 invalid and tints the label and the spinner
        // background red.
        if (selectedValue.toString().isEmpty()) {
            validationForm[0] = false
            val errorColor = Color.parseColor("#ff0000")
            textView.setTextColor(errorColor)
            textView.visibility = View.VISIBLE
            ComponentColor.setBackgroundTint(view, errorColor)
        } else {
            validationForm[0] = true
            textView.setTextColor(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!))
            textView.setHintTextColor(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!))
            ComponentColor.setSpinnerLayout(view)
        }
    }
    
    fun sendMailValidation(params: HashMap<String, String>) {
        // Sends only if no flag is false. An empty map holds no false, so it also lets the request
        // through.
        if (!validationForm.containsValue(false)) {
            mLoadingDialog.setDialogTitle("Sending Message...")
            mLoadingDialog.show()
            WebCalls().contactWithAdmin(webApi, params, 2, this)
        }
    }
    
    fun getContactPhone() {
        mLoadingDialog.setDialogTitle("Getting Contact Information...")
        mLoadingDialog.show()
        // Sends the company id stored in preferences with the request.
        WebCalls().getContactInformation(webApi, AdvocatePreference.getStringValue(
            WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!, 1, this)
    }
    
    fun getContactSubjects() {
        // Unlike the other two requests, this one shows no loading dialog.
        WebCalls().getContactSubjects(webApi, 3, this)
    }
    
    
}
