package com.meldelia.web

import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.interfaces.IWebResponseCode
import com.meldelia.interfaces.IWebServiceJSONResponse
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.model.ContactSubjects
import com.meldelia.utils.AppConstants
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One method per request; each reports back on the main thread. A null WebApi (no Retrofit
 * instance could be built) is reported as a failure.
 */
class WebCalls {

    private companion object {
        const val FORM = "application/x-www-form-urlencoded"
    }

    /**
     * withDeviceToken is false from every caller: the design is fetched with the Authorization
     * header.
     */
    fun getCompanyDesign(webApi: WebApi, companyCode: String, listener: IWebserviceResponse, appType: String, withDeviceToken: Boolean) {
        enqueue(webApi.getCompanyDesign(companyCode, appType, AppConstants.authHeaderV2, HashMap()),
            listener::onSuccessResponse, listener::onFailureResponse)
    }

    fun getReSellerCompanyCodeAndLocationDesign(webApi: WebApi?, params: HashMap<String, String>, listener: IWebserviceResponse) {
        enqueue(webApi?.getReSellerCompanyDetails(params), listener::onSuccessResponse, listener::onFailureResponse)
    }

    fun getLanguageData(webApi: WebApi?, companyCode: String, langCode: String, listener: IWebResponse, type: Int) {
        enqueue(webApi?.getLanguageData(companyCode, langCode), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    fun getUserLoginDetailsV2(webApi: WebApi, params: Map<String, Any>, type: Int, listener: IWebResponse) {
        enqueue(webApi.getUserLoginV2(params, FORM), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** The wallet token login. */
    fun getUserLoginDetails(webApi: WebApi?, params: Map<String, String>, type: Int, listener: IWebResponse) {
        enqueue(webApi?.getUserLogin(HashMap<String?, String?>(params), FORM), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    fun userLogout(webApi: WebApi?, listener: IWebResponse) {
        enqueue(webApi?.userLogout(HashMap(), AppConstants.authHeaderV2), { listener.onSuccessResponse(it, 0) }, listener::onFailureResponse)
    }

    /** Change (type 1, logged in), forgot (type 2) and reset (type 3) password; the body is a CommonResponse. */
    fun changePassword(webApi: WebApi?, params: HashMap<String, String>, type: Int, listener: IWebResponse) {
        val call = when (type) {
            1 -> webApi?.sendChangePassword(HashMap(params), AppConstants.authHeaderV2)
            2 -> webApi?.sendForgotPassword(HashMap(params))
            else -> webApi?.sendResetPassword(HashMap(params))
        }
        enqueue(call, { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    fun advocateDeletionDetails(webApi: WebApi?, type: Int, params: HashMap<String, String>, listener: IWebResponse) {
        enqueue(webApi?.getAdvocateDeletionDetails(HashMap(params), AppConstants.authHeaderV2), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    fun advocateDelete(webApi: WebApi?, type: Int, params: HashMap<String, String>, listener: IWebResponse) {
        enqueue(webApi?.advocateDeletionRequest(HashMap(params), AppConstants.authHeaderV2), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** Marks a notification read, or (delete) deletes it; the body is a CommonResponse. */
    fun changeNotification(webApi: WebApi?, params: HashMap<String, String>, delete: Boolean, listener: IWebResponse) {
        val call = if (delete) {
            webApi?.deleteUserNotification(HashMap(params), AppConstants.authHeaderV2)
        } else {
            webApi?.readNotification(HashMap(params), AppConstants.authHeaderV2)
        }
        enqueue(call, { listener.onSuccessResponse(it, 0) }, listener::onFailureResponse)
    }

    /** The field configuration (a FieldConfiguration) of the form of that version. */
    fun getMandatoryField(webApi: WebApi?, companyCode: String, version: Int, listener: IWebserviceResponse) {
        enqueue(webApi?.getFieldConfiguration(companyCode, version), listener::onSuccessResponse, listener::onFailureResponse)
    }

    fun getUserDetail(webApi: WebApi?, params: HashMap<String, String>, listener: IWebserviceResponse) {
        enqueue(webApi?.getUserDetail(HashMap(params), AppConstants.authHeaderV2), listener::onSuccessResponse, listener::onFailureResponse)
    }

    /** Sign-up: with the attached file as the one part and the fields in the query, or as a form. */
    fun addNewMeldelia(webApi: WebApi, params: HashMap<String, String>, document: MultipartBody.Part, isDocumentAttach: Boolean, listener: IWebServiceJSONResponse) {
        val call = if (isDocumentAttach) webApi.createAccountWithUploadPhoto(document, HashMap(params)) else webApi.createNewAdvocate(HashMap(params))
        enqueue(call, listener::onServerSuccessResponse, listener::onServerFailureResponse)
    }

    fun updateProfile(webApi: WebApi?, params: HashMap<String, String>, listener: IWebServiceJSONResponse, photo: MultipartBody.Part, isPhotoUpdate: Boolean) {
        val call = if (isPhotoUpdate) webApi?.updateAdvocateProfile(photo, HashMap(params), AppConstants.authHeaderV2)
            else webApi?.updateAdvocateWithoutProfile(HashMap(params), AppConstants.authHeaderV2)
        enqueue(call, listener::onServerSuccessResponse, listener::onServerFailureResponse)
    }

    /** Nobody waits for this upload: its outcome is not reported. */
    fun editProfileWithDocumentUpload(webApi: WebApi?, document: MultipartBody.Part, params: HashMap<String, String>) {
        enqueue(webApi?.editProfileWithDocumentUpload(document, HashMap(params), AppConstants.authHeaderV2), {}, {})
    }

    /** mode 0 sends a code to the phone, 1 checks the code; the body is a VerificationResponse. */
    fun phoneNumberVerification(webApi: WebApi, params: HashMap<String, String>, listener: IWebServiceJSONResponse, mode: Int) {
        val call = if (mode == 0) webApi.sendVerificationCode(HashMap(params)) else webApi.reSendVerificationCode(HashMap(params))
        enqueue(call, listener::onServerSuccessResponse, listener::onServerFailureResponse)
    }

    /** A sales rep adds an advocate; the answer is an array whose first element has the new "id". */
    fun createAdvocate(webApi: WebApi?, params: HashMap<String, String>, document: MultipartBody.Part, isDocumentAttach: Boolean, callback: IWebServiceJSONResponse) {
        val call = if (isDocumentAttach) webApi?.createAdvocateWithUploadPhoto(document, HashMap(params), AppConstants.authHeaderV2)
            else webApi?.createAdvocate(HashMap(params), AppConstants.authHeaderV2)
        enqueue(call, callback::onServerSuccessResponse, callback::onServerFailureResponse)
    }

    fun addAdvocateNote(webApi: WebApi, callback: IWebServiceJSONResponse, advocateId: String, params: HashMap<String, String>) {
        enqueue(webApi.sendAdvocateNote(advocateId, HashMap(params), AppConstants.authHeaderV2), callback::onServerSuccessResponse, callback::onServerFailureResponse)
    }

    /** The sales rep's app QR code: image, encoded link and share text. */
    fun getQRCodes(webApi: WebApi?, companyCode: String, params: HashMap<String, String>, callback: IWebserviceResponse) {
        enqueue(webApi?.getQRCode(companyCode, HashMap(params), FORM, AppConstants.authHeaderV2), callback::onSuccessResponse, callback::onFailureResponse)
    }

    /** The sales rep's advocates with their leads (type 1). */
    fun getSalesRepAdvocatesTree(webApi: WebApi?, salesRepId: String, callback: IWebResponse) {
        enqueue(webApi?.getSalesRepAdvocatesTree(salesRepId, AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 1) }, callback::onFailureResponse)
    }

    /** The leads of the user and of the advocates below (type 2), a LeadHistory. */
    fun getAllMLMLeads(webApi: WebApi?, params: HashMap<String, String>, callback: IWebResponse) {
        enqueue(webApi?.getALLMLMLead(HashMap(params), AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 2) }, callback::onFailureResponse)
    }

    fun getAllAdvocateProjectsFiltered(webApi: WebApi, salesRepId: String, params: HashMap<String, String>, callback: IWebserviceResponse) {
        enqueue(webApi.getAdvocatesProjectsFiltered(salesRepId, params, AppConstants.authHeaderV2), callback::onSuccessResponse, callback::onFailureResponse)
    }

    fun getSalesRepsAdvocatesProjects(webApi: WebApi, salesRepId: String, advocateId: String, callback: IWebResponse) {
        enqueue(webApi.getSalesRepAdvocateProjects(salesRepId, advocateId, AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 1) }, callback::onFailureResponse)
    }

    /** The advocate's profile (type 1): {"advocates":[{"id","attributes":{...}}]}. */
    fun getAdvocate(webApi: WebApi?, advocateId: String, callback: IWebResponse) {
        enqueue(webApi?.getAdvocate(advocateId, AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 1) }, callback::onFailureResponse)
    }

    /** The company's contact phones and e-mails (a ContactUsModel). */
    fun getContactInformation(webApi: WebApi?, companyId: String, type: Int, listener: IWebResponse) {
        enqueue(webApi?.getContactDetails(companyId, AppConstants.authHeaderV2), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** A message to the company (a CommonResponse). */
    fun contactWithAdmin(webApi: WebApi?, params: HashMap<String, String>, type: Int, listener: IWebResponse) {
        enqueue(webApi?.sendMailContact(HashMap(params), AppConstants.authHeaderV2), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** The subjects of the stored company's contact form (ContactSubjects). */
    fun getContactSubjects(webApi: WebApi?, type: Int, listener: IWebResponse) {
        @Suppress("UNCHECKED_CAST")
        val call = webApi?.getContactSubjects(AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, ""),
            AppConstants.authHeaderV2) as Call<ContactSubjects>?
        enqueue(call, { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** The members below the user (a DownTiersModel). */
    fun getDownTierMembers(webApi: WebApi?, userId: String, type: Int, listener: IWebResponse) {
        enqueue(webApi?.getDownTierList(userId, FORM, AppConstants.authHeaderV2), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** The company's share links and which of them the user may use (a SharePermissionModel). */
    fun getSharingPermission(webApi: WebApi?, params: HashMap<String, String>, type: Int, listener: IWebResponse) {
        enqueue(webApi?.sharePermission(HashMap(params), AppConstants.authHeaderV2), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** The user's earned and pending amounts and team size (a MyNetworkUserModel). */
    fun getUserAmountDetails(webApi: WebApi?, params: HashMap<String, String>, type: Int, listener: IWebResponse) {
        enqueue(webApi?.getUserAmount(HashMap(params), AppConstants.authHeaderV2), { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** The user's referrals by status (a LeadHistory). */
    fun getReferralHistory(webApi: WebApi?, params: HashMap<String, String>, callback: IWebResponse) {
        enqueue(webApi?.leadHistory(HashMap(params), AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 0) }, callback::onFailureResponse)
    }

    /** The logged-in sales rep's id as the follow-up paths take it: "22.0" gives "22". */
    private fun salesRepId(): String = AdvocatePreference.getStringValue("user_id", "0")!!.substringBefore('.')

    fun getFollowUps(webApi: WebApi, callback: IWebResponse) {
        enqueue(webApi.getFollowUps(salesRepId(), AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 0) }, callback::onFailureResponse)
    }

    fun saveFollowUp(webApi: WebApi, userId: String?, params: Map<out String?, String?>, callback: IWebserviceResponse) {
        enqueue(webApi.saveFollowUp(userId, HashMap(params), AppConstants.authHeaderV2), callback::onSuccessResponse, callback::onFailureResponse)
    }

    fun removeFollowUp(webApi: WebApi, IWebResponseCode: IWebResponseCode, lead_id: Int, type: Int) {
        enqueue(webApi.removeFollowUp(salesRepId(), lead_id.toString(), AppConstants.authHeaderV2),
            { IWebResponseCode.onSuccessResponse(it, type) }, IWebResponseCode::onFailureResponse)
    }

    /** The field configuration (a FieldConfiguration) of the form of that version. */
    fun getMandatoryFieldValue(webApi: WebApi?, company_id: String, mandatory_fields_version: Int, IWebResponse: IWebResponse, type: Int) {
        enqueue(webApi?.getFieldConfiguration(company_id, mandatory_fields_version, AppConstants.authHeaderV2),
            { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    /** A new referral: with the document as the one part and the fields in the query, or as a form. */
    fun sendReferralInfo(webApi: WebApi?, params: HashMap<String, String>, IWebResponse: IWebResponse, type: Int, isDocumentUpload: Boolean, multiPartDocumentFile: MultipartBody.Part) {
        val call = if (isDocumentUpload) webApi?.addLeadWithDocumentUpload(multiPartDocumentFile, HashMap(params), AppConstants.authHeaderV2)
            else webApi?.addLead(HashMap(params), AppConstants.authHeaderV2)
        enqueue(call, { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    fun sendReferralInfoV2(webApi: WebApi?, params: HashMap<String, String>, IWebResponse: IWebResponse, type: Int, isDocumentUpload: Boolean, multiPartDocumentFile: MultipartBody.Part) {
        val call = if (isDocumentUpload) webApi?.addLeadV2WithDocument(multiPartDocumentFile, HashMap(params), AppConstants.authHeaderV2)
            else webApi?.addLeadV2(HashMap(params), AppConstants.authHeaderV2)
        enqueue(call, { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    fun editReferralInfoV2(webApi: WebApi?, lead_id: String, params: HashMap<String, String>, IWebResponse: IWebResponse, type: Int) {
        enqueue(webApi?.updateLeadV2(lead_id, HashMap(params), AppConstants.authHeaderV2), { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    /** The body is a CommonResponse. */
    fun editReferralInfo(webApi: WebApi?, params: HashMap<String, String>, IWebResponse: IWebResponse, type: Int) {
        enqueue(webApi?.editLead(HashMap(params), AppConstants.authHeaderV2), { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    /** The body is a UtilityImageModel. */
    fun editReferralWithDocumentUpload(webApi: WebApi?, multipartBody: MultipartBody.Part, perameters: HashMap<String, String>, IWebResponse: IWebResponse, type: Int) {
        enqueue(webApi?.editLeadWithDocumentUpload(multipartBody, HashMap(perameters), AppConstants.authHeaderV2),
            { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    fun getAdvocateDetails(webApi: WebApi, IWebResponse: IWebResponse, affiliateId: String, type: Int) {
        enqueue(webApi.getAdvocate(affiliateId, AppConstants.authHeaderV2), { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    /** The states of the referral form: an array of {"label", "value"}. */
    fun requestStates(webApi: WebApi?, type: Int, callback: IWebResponse) {
        enqueue(webApi?.getStates(AppConstants.authHeaderV2), { callback.onSuccessResponse(it, type) }, callback::onFailureResponse)
    }

    fun sendNewLeadNote(webApi: WebApi, lead_id: String, perameters: HashMap<String, String>, IWebResponse: IWebResponse, type: Int) {
        enqueue(webApi.sendNewNote(lead_id, HashMap(perameters), AppConstants.authHeaderV2), { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    /** A lead's notes, or (isAdvocate) an advocate's: {"notes": [...]}. */
    fun getNotes(webApi: WebApi?, lead_id: String, IWebResponse: IWebResponse, type: Int, isAdvocate: Boolean = false) {
        val call = if (isAdvocate) webApi?.getAdvocateNotes(lead_id, AppConstants.authHeaderV2) else webApi?.getLeadNotes(lead_id, AppConstants.authHeaderV2)
        enqueue(call, { IWebResponse.onSuccessResponse(it, type) }, IWebResponse::onFailureResponse)
    }

    /** A new note (params leadId or advocateId, content). */
    fun createNote(webApi: WebApi?, params: HashMap<String, String>, isAdvocate: Boolean, callback: IWebResponse) {
        val content = hashMapOf<String?, String?>("content" to params["content"])
        val call = if (isAdvocate) webApi?.sendAdvocateNote(params["advocateId"], content, AppConstants.authHeaderV2)
            else webApi?.sendLeadNote(params["leadId"], content, AppConstants.authHeaderV2)
        enqueue(call, { callback.onSuccessResponse(it, 0) }, callback::onFailureResponse)
    }

    /** A note's new text (params leadId or advocateId, noteId, content). */
    fun updateNote(webApi: WebApi?, params: HashMap<String, String>, isAdvocate: Boolean, callback: IWebResponse) {
        val content = hashMapOf<String?, String?>("content" to params["content"])
        val call = if (isAdvocate) webApi?.updateAdvocateNote(params["advocateId"], params["noteId"], content, AppConstants.authHeaderV2)
            else webApi?.updateLeadNote(params["leadId"], params["noteId"], content, AppConstants.authHeaderV2)
        enqueue(call, { callback.onSuccessResponse(it, 0) }, callback::onFailureResponse)
    }

    /** Deletes a note (params leadId or advocateId, noteId). */
    fun removeNote(webApi: WebApi?, params: HashMap<String, String>, isAdvocate: Boolean, callback: IWebResponse) {
        val call = if (isAdvocate) webApi?.removeAdvocateNote(params["advocateId"], params["noteId"], AppConstants.authHeaderV2)
            else webApi?.removeLeadNote(params["leadId"], params["noteId"], AppConstants.authHeaderV2)
        enqueue(call, { callback.onSuccessResponse(it, 0) }, callback::onFailureResponse)
    }

    /** The bonuses paid to the user (an ExtraPayModel). */
    fun getExtraPay(webApi: WebApi?, userId: String, callback: IWebResponse) {
        enqueue(webApi?.getExtraPay(userId, AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 0) }, callback::onFailureResponse)
    }

    /** The self-consent reminder of an unconsented lead (a NotificationSelfConsentReminder). */
    fun getSelfConsentReminder(webApi: WebApi?, leadId: String, callback: IWebResponse) {
        enqueue(webApi?.getSelfConsentReminderData(leadId, AppConstants.authHeaderV2), { callback.onSuccessResponse(it, 0) }, callback::onFailureResponse)
    }

    /**
     * An HTTP 401 is reported as "Unauthorized", which screens take as the end of the session.
     */
    internal fun <T : Any> enqueue(call: Call<T>?, onSuccess: (T) -> Unit, onFailure: (String) -> Unit) {
        if (call == null) {
            onFailure("Unable to reach the server")
            return
        }
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    onSuccess(body)
                } else {
                    onFailure(if (response.code() == 401) "Unauthorized" else "Server error " + response.code())
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                onFailure(t.message.toString())
            }
        })
    }
}
