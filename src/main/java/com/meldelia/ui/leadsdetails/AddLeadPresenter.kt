/*
 * Presenter for the add and edit lead screen. It sends network requests through WebCalls and
 * returns each reply to the AddReferralView. Most requests pass this presenter as the IWebResponse
 * together with an integer type, and onSuccessResponse dispatches on that type: 1 is the form
 * field configuration, 0 and 5 create a referral, 2 and 7 edit one, 4 uploads a document, 3
 * fetches notes and 10 fetches states. Follow-up and advocate-detail requests use their own
 * anonymous callbacks instead. The send methods record phoneNumber for later creation replies, and
 * the loading dialog is shown before most requests and hidden when the reply arrives.
 */
package com.meldelia.ui.leadsdetails

import android.util.Log
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.interfaces.IWebResponseCode
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.model.CommonResponse
import com.meldelia.model.FieldConfiguration
import com.meldelia.model.FollowUps
import com.meldelia.model.LeadSaveResponse
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.model.NoteModelV2
import com.meldelia.model.UtilityImageModel
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson
import okhttp3.MultipartBody
import org.json.JSONObject

/**
 * The constructor arguments are copied into the mutable properties below, and every callback in
 * this class reports through those properties.
 */
class AddLeadPresenter(
    mReferralView: AddReferralView,
    mCustomDialog: LoadingDialog
) : IWebResponse {

    var mAddReferralView = mReferralView
    var mCustomLoadingDialog = mCustomDialog
    /**
     * Assigned only in the type 1 branch, so reading it before a type 1 reply throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>
    /**
     * Two clients come from different Retrofit helpers. getLeadNotes uses webApiv2. The field,
     * create, edit and upload calls use webApiv2Api. Either is null if its helper returns null.
     */
    val webApiv2: WebApi? =
        WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
    val webApiv2Api: WebApi? =
        WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
    /**
     * Set by sendReferral and sendReferralV2 and read when a creation reply starts the
     * self-consent flow. If neither phone key is present, it keeps its previous value.
     */
    var phoneNumber = ""

    /**
     * The TCPA selection is read once per reply. After whichever branch matches the type, the
     * dialog is hidden, including for types with no branch.
     */
    override fun onSuccessResponse(body: Any, type: Int) {
        val tcpaSelected = AppConstants.getTCPASelected()
        when (type) {
            1 -> {
                // A new map is built on each reply, so entries from an earlier configuration do
                // not linger.
                hashMapFieldConfig = HashMap()
                var stateDropdown: Int
                val fieldconfiguration = body as FieldConfiguration
                // Entries are keyed by code, and a later duplicate code replaces the earlier one.
                // A null code throws through !!, and a null settings list leaves the map empty.
                fieldconfiguration.mandatoryFieldSettings?.forEach { mandatoryFieldSetting ->
                    hashMapFieldConfig.put(mandatoryFieldSetting.code!!, mandatoryFieldSetting)
                }
                // A missing flag is stored as "0". A value of 1 is stored as the string "1".
                stateDropdown = fieldconfiguration.referrals_state_dropdown_enabled ?: 0
                AdvocatePreference.saveStringValue(
                    "referrals_state_dropdown_enabled",
                    "$stateDropdown"
                )

                mAddReferralView?.FieldConfig(hashMapFieldConfig)
            }
            0 -> {
                // The body is serialised back to JSON text so its fields can be read by name
                // whatever class Gson produced.
                var serverAddLeadResponse = Gson().toJson(body)
                var jsonObject = JSONObject(serverAddLeadResponse)
                // When the TCPA selection is 3, a successful reply goes to the self-consent flow
                // with its result object and the recorded phone number instead of being reported
                // as added. org.json getString coerces values, so success given as 1 or "1" both
                // compare equal to "1".
                if (tcpaSelected == 3) {
                    if (jsonObject.getString("success") == "1") {
                        val resultObject = jsonObject.getJSONObject("result")
                        mAddReferralView?.tcpaSelfConsentFlow(resultObject, phoneNumber)
                    } else {
                        mAddReferralView?.ErrorMessage(jsonObject.getString("message"))
                    }
                } else {
                    if (jsonObject.getString("success") == "1") {
                        mAddReferralView?.ReferralAdded(jsonObject.getString("message"))
                    } else {
                        mAddReferralView?.ErrorMessage(jsonObject.getString("message"))
                    }
                }
            }
            // The body is not inspected here. Any successful type 7 reply shows this fixed message
            // with code 7.
            7 -> {
                mAddReferralView?.successMessage(
                    "Referral updated correctly",
                    7
                )
            }
            2 -> {
                val result =
                    (body as CommonResponse)
                // A null success makes equals return false, so the reply is reported as an error
                // with its message.
                when (result.success.equals("1")) {
                    true -> {
                        mAddReferralView?.ReferralAdded(result.message)
                    }

                    else -> {
                        mAddReferralView?.ErrorMessage(result.message)
                    }
                }
            }
            4 -> {
                val imageupdate = body as UtilityImageModel
                // A successful upload is only logged. A failed one shows its message in the view.
                if (imageupdate.success == "1") {
                    Log.e("AddLeadReferral", "Value: ${imageupdate.message}")
                } else {
                    mAddReferralView?.ErrorMessage(imageupdate.message)
                }
            }

            3 -> {
                try {
                    // The body is round-tripped through Gson into NoteModelV2 so it can be read as
                    // notes whatever map type arrived.
                    val leadNote = Gson()
                        .fromJson(Gson().toJson(body), NoteModelV2::class.java)
                    // A null notes list counts as empty. In that case the shared
                    // WebKeys.leadNotesList is reset to an empty list before the error is shown.
                    when (leadNote.notes?.isNotEmpty() ?: false) {
                        true -> mAddReferralView?.leadNoteDetails(leadNote?.notes ?: ArrayList())
                        else -> {
                            WebKeys.leadNotesList = ArrayList()
                            mAddReferralView?.ErrorMessage("No available notes")
                        }
                    }
                } catch (ex: Throwable) {
                    // Any parse failure surfaces as its exception message.
                    mAddReferralView?.ErrorMessage("${ex.message}")
                }
            }

            5 -> {
                try {
                    // Only the first element is checked. It needs a non-empty id and type "lead";
                    // otherwise the referral was not created.
                    val leadSaved = Gson().fromJson(
                        Gson().toJson(body),
                        Array<LeadSaveResponse>::class.java
                    ).asList()
                    when {
                        // For example, [{id:"81", type:"lead"}] passes. [] or [{id:"",
                        // type:"lead"}] leads to "Referral was not created".
                        leadSaved.isNotEmpty()
                                && leadSaved[0].id.isNotEmpty()
                                && leadSaved[0].type == "lead" -> {
                            when (tcpaSelected == 3) {
                                true -> {
                                    // The message is put into a string template, so a null value
                                    // reaches the view as the text "null".
                                    val consentMessage = leadSaved[0].attributes.self_consent_message
                                    mAddReferralView?.tcpaSelfConsentFlow(
                                        "$consentMessage",
                                        phoneNumber
                                    )
                                }

                                else -> {
                                    mAddReferralView?.ReferralAdded("Referral was created")
                                }
                            }
                        }
                        else -> mAddReferralView?.ErrorMessage("Referral was not created")
                    }
                } catch (ex: Throwable) {
                    // A reply that is no list of saved leads (an error answer) is shown as the
                    // error it is.
                    mAddReferralView?.ErrorMessage((body as? Map<*, *>)?.get("message")?.toString() ?: "Referral was not created")
                }
            }
            10 -> {
                // Because of generic erasure, this cast does not check the element types. A wrong
                // element type fails only when the view reads an element.
                val states = body as ArrayList<DropdownOptionModel>
                mAddReferralView?.setStates(states)
            }
        }
        mCustomLoadingDialog?.hide()
    }

    /**
     * The dialog is hidden first, then the failure text is shown as an error.
     */
    override fun onFailureResponse(errorMessage: String) {
        mCustomLoadingDialog?.hide()
        mAddReferralView?.ErrorMessage(errorMessage)
    }

    /**
     * Shows the dialog and asks for the mandatory field settings for the stored company code,
     * versioned by REFERRAL_FIELDS_VERSION. The reply arrives as type 1. The !! throws only if the
     * preference helper returns null despite the "" default.
     */
    fun getFieldValidation() {
        mCustomLoadingDialog?.setDialogTitle("Setting Up Form Fields...")
        mCustomLoadingDialog?.show()
        var companyKey = AdvocatePreference.getStringValue(
            WebKeys.GetDesignAPIKeys.COMPANY_CODE.key,
            ""
        )!!
        WebCalls().getMandatoryFieldValue(
            webApi = webApiv2Api,
            company_id = companyKey,
            mandatory_fields_version = AppConstants.REFERRAL_FIELDS_VERSION,
            IWebResponse = this,
            type = 1
        )
    }

    /**
     * Creates a referral, and the reply arrives as type 0. The PHONE key is taken over PHONENUMBER
     * when both are present. The document part is required even when isDocumentUpload is false.
     * Because a required parameter follows the defaulted one, positional callers must pass all
     * three.
     */
    fun sendReferral(
        param: HashMap<String, String>,
        isDocumentUpload: Boolean = false,
        multiPartDocumentFile: MultipartBody.Part
    ) {
        mCustomLoadingDialog?.setDialogTitle("Submitting Referral...")
        mCustomLoadingDialog?.show()
        when {
            param.containsKey(WebKeys.GetFormReferralFieldCodes.PHONE.key) ->
                phoneNumber = "${param[WebKeys.GetFormReferralFieldCodes.PHONE.key]}"
            param.containsKey(WebKeys.GetFormReferralFieldCodes.PHONENUMBER.key) ->
                phoneNumber = "${param[WebKeys.GetFormReferralFieldCodes.PHONENUMBER.key]}"
        }
        WebCalls().sendReferralInfo(
            webApi = webApiv2Api, params = param,
            IWebResponse = this,
            type = 0,
            isDocumentUpload = isDocumentUpload,
            multiPartDocumentFile = multiPartDocumentFile
        )
    }

    /**
     * Same phone capture as sendReferral, but it uses a V2 client created on each call. The reply
     * arrives as type 5 and is parsed as a list of saved leads.
     */
    fun sendReferralV2(
        param: HashMap<String, String>,
        isDocumentUpload: Boolean = false,
        multiPartDocumentFile: MultipartBody.Part
    ) {
        mCustomLoadingDialog?.setDialogTitle("Submitting Referral...")
        mCustomLoadingDialog?.show()
        when {
            param.containsKey(WebKeys.GetFormReferralFieldCodes.PHONE.key) ->
                phoneNumber = "${param[WebKeys.GetFormReferralFieldCodes.PHONE.key]}"
            param.containsKey(WebKeys.GetFormReferralFieldCodes.PHONENUMBER.key) ->
                phoneNumber = "${param[WebKeys.GetFormReferralFieldCodes.PHONENUMBER.key]}"
        }
        var webApiV2Instance =
            WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        WebCalls().sendReferralInfoV2(
            webApi = webApiV2Instance, params = param,
            IWebResponse = this, type = 5,
            isDocumentUpload = isDocumentUpload, multiPartDocumentFile = multiPartDocumentFile
        )
    }

    /**
     * Sales-rep users edit through the V2 endpoint, keyed by the selected lead, with the reply as
     * type 7. Others use the older edit call with the reply as type 2. The !! throws if no lead is
     * selected.
     */
    fun sendEditLeadReferral(
        param: HashMap<String, String>,
        uploadDocumentParameter: HashMap<String, String>,
        isDocumentUpload: Boolean = false,
        multiPartDocumentFile: MultipartBody.Part
    ) {
        mCustomLoadingDialog?.setDialogTitle("Updating Referral...")
        mCustomLoadingDialog?.show()

        when {
            AppConstants.isSalesRepUserLogged(true) -> {
                val webApiV2Instance =
                    WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
                WebCalls().editReferralInfoV2(
                    webApi = webApiV2Instance,
                    lead_id = WebKeys.selectedLead?.lead_id!!,
                    params = param, IWebResponse = this,
                    type = 7
                )
            }
            else -> {
                WebCalls().editReferralInfo(
                    webApi = webApiv2Api,
                    params = param, IWebResponse = this,
                    type = 2
                )
            }
        }

        Log.e(
            "AddLeadReferral",
            "SendEditReferral"
        )
        // The upload is a separate request whose type 4 reply is handled on its own branch and
        // hides the dialog again.
        if (isDocumentUpload) {
            Log.e(
                "AddLeadReferral",
                "SendEditReferral With Photo Upload"
            )
            WebCalls().editReferralWithDocumentUpload(
                webApi = webApiv2Api, multipartBody = multiPartDocumentFile,
                perameters = uploadDocumentParameter,
                IWebResponse = this,
                type = 4
            )
        }
    }

    /**
     * No dialog is shown. The note is sent as {"content": note}. The !! throws if the helper
     * returns no V2 client.
     */
    fun sendNewNoteForLead(note: String, leadId: String) {
        var webApiV2Instance =
            WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        val param = HashMap<String, String>().apply {
            put("content", note)
        }
        WebCalls().sendNewLeadNote(
            webApi = webApiV2Instance!!, lead_id = leadId,
            perameters = param, IWebResponse = this,
            type = 9
        )
    }

    /**
     * The dialog is shown, and the reply arrives as type 3 through the webApiv2 field.
     */
    fun getLeadNotes(leadId: String) {
        mCustomLoadingDialog?.setDialogTitle("Getting Notes...")
        mCustomLoadingDialog?.show()
        WebCalls().getNotes(
            webApi = webApiv2, lead_id = leadId,
            IWebResponse = this, type = 3
        )
    }

    /**
     * Uses its own callback instead of the type dispatch, and no dialog is shown. On success it
     * reports the removal, deletes the lead from the local follow-up JSON, and asks the view to
     * refresh that lead. Both failure overloads show the message.
     */
    fun removeFollowUp(leadId: Int, leadName: String) {
        var webApiV2Instance =
            WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        WebCalls().removeFollowUp(
            webApi = webApiV2Instance!!, IWebResponseCode = object : IWebResponseCode {
                override fun onSuccessResponse(body: Any, type: Int) {
                    mAddReferralView?.successMessage(
                        "$leadName removed from Follow-Up",
                        0
                    )

                    // The numeric id is passed as text. For example, 42 becomes "42".
                    AppConstants.removeFollowFromJSON(leadId.toString())
                    mAddReferralView.updateReferrals(leadId.toString())
                }

                override fun onFailureResponse(errorMessage: String, type: Int, httpCode: Int) {
                    mAddReferralView?.ErrorMessage(errorMessage)
                }

                override fun onFailureResponse(errorMessage: String) {
                    mAddReferralView?.ErrorMessage(errorMessage)
                }
            }, lead_id = leadId, type = 6
        )
    }

    /**
     * Saves a follow-up for the user stored in preferences. The success handler builds the local
     * FollowUps entry and the message from WebKeys.selectedLead, not from the leadId argument.
     */
    fun addFollowUp(leadId: String) {
        var webApiV2Instance =
            WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        var userId = AdvocatePreference.getStringValue("user_id", "0")
        // The stored id may come back in decimal form, so it is parsed as a double and truncated:
        // "12.0" becomes 12, then "12". A missing value falls back to "0", giving "0".
        userId = userId?.toDouble()?.toInt().toString()
        val params = HashMap<String, String>().apply {
            put("lead_id", leadId)
        }

        WebCalls().saveFollowUp(
            webApi = webApiV2Instance!!, userId, params, object : IWebserviceResponse {
                override fun onSuccessResponse(body: Any?) {

                    // Each !! throws if the selected lead or that field is missing. toInt throws
                    // NumberFormatException for a non-numeric lead_id.
                    val followups = FollowUps(
                        WebKeys.selectedLead?.lead_id!!.toInt(),
                        WebKeys.selectedLead?.firstname!!,
                        WebKeys.selectedLead?.lastname!!,
                        WebKeys.selectedLead?.email!!,
                        null
                    )

                    AppConstants.addFollowToLocalJson(followups)

                    mAddReferralView?.successMessage(
                        "${WebKeys.selectedLead?.firstname} ${WebKeys.selectedLead?.lastname} added as a Follow-Up",
                        0
                    )

                    mAddReferralView.updateReferrals("${WebKeys.selectedLead?.lead_id}")
                }

                override fun onFailureResponse(errorMessage: String) {
                    Log.e("AddLeadPresenter", "$errorMessage")
                    mAddReferralView?.ErrorMessage(errorMessage)
                }
            }
        )
    }

    /**
     * Reads advocates[0].attributes from the reply. For example, firstname "Ana" and lastname
     * "Ruiz" yield "Ana Ruiz" for the view.
     */
    fun getAdvocateDetails(affiliateId: String) {
        var webApiV2Instance =
            WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        WebCalls().getAdvocateDetails(
            webApi = webApiV2Instance!!, IWebResponse = object : IWebResponse {
                override fun onSuccessResponse(body: Any, type: Int) {
                    // An empty advocates array or a missing name key throws JSONException. That
                    // exception is caught and only logged, so the view is left unchanged.
                    try {
                        var jObject = JSONObject(
                            Gson().toJson(body)
                        )

                        if (jObject.has("advocates")) {
                            jObject = JSONObject(
                                jObject.getJSONArray("advocates")
                                    .get(0)
                                    .toString()
                            )

                            if (jObject.has("attributes")) {
                                jObject = JSONObject(
                                    jObject.get(
                                        "attributes"
                                    )
                                        .toString()
                                )
                                mAddReferralView.updateAdvocateInfo(
                                    "${jObject.get("firstname")} ${jObject.get("lastname")}"
                                )
                            }
                        }
                    } catch (ex: Throwable) {
                        Log.e("AddLeadPresenter", "${ex.message}")
                    }
                }

                // Failures are only logged and never shown to the user.
                override fun onFailureResponse(errorMessage: String) {
                    Log.e("AddLeadPresenter", "$errorMessage")
                }
            }, affiliateId = affiliateId, type = 2
        )
    }

    /**
     * The arguments are passed by position: the client, reply type 10 and this presenter. The list
     * therefore reaches the view through the type 10 branch.
     */
    fun requestStates() {
        val webApiV2 =
            WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
        WebCalls().requestStates(webApiV2, 10, this)
    }
}
