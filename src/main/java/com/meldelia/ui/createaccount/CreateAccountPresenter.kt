/*
 * Runs the network side of the account-creation and profile screens. Most public methods set
 * requestType, show the loading dialog and start a WebCalls request with this presenter as the
 * callback. The callbacks parse the body, copy returned values into AdvocatePreference or the
 * local database, and report to CreateAccountView. onSuccessResponse handles user-detail and
 * field-configuration replies. refreshUserData chains into loadMandatoryField once the user detail
 * arrives.
 */
package com.meldelia.ui.createaccount

import android.util.Log
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.AdvocateDatabaseAdapter
import com.meldelia.entity.Advocate
import com.meldelia.interfaces.IWebServiceJSONResponse
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.interfaces.IWebserviceResponseType
import com.meldelia.model.FieldConfiguration
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.model.VerificationResponse
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.viewmodel.ItemViewModel
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson
import okhttp3.MultipartBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Routes every callback through requestType, which each request method sets before its call, so one
 * request should finish before the next starts or its response takes the wrong branch.
 */
class CreateAccountPresenter(val mCreateAccountView: CreateAccountView, val mLoadingDialog: LoadingDialog?, var requestType:Int = 0) : IWebserviceResponse, IWebServiceJSONResponse, IWebserviceResponseType {

    val TAG = "CreateAccountPresenter"
    private var itemViewModel: ItemViewModel? = null
    /**
     * Only filled by the field-configuration reply in onSuccessResponse, so reading it before that
     * reply throws UninitializedPropertyAccessException.
     */
    lateinit var hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>
    /**
     * An empty string means there is no note to post. createAdvocate overwrites it on every call.
     */
    private var advocateNote: String = ""

    // requestType tells which request the response belongs to
    override fun onServerSuccessResponse(body: Any?) {
        // The dialog is hidden before branching. The type 8 branch shows it again when it starts
        // the follow-up note request.
        mLoadingDialog?.hide()

        if (requestType == 3) {
            // The cast throws ClassCastException if the body is not a VerificationResponse, so
            // requestType must match the call that was actually made.
            val response = body as VerificationResponse
            if (response.success)
                // Type 3 comes from sendCode. A failed send passes the server's message to
                // onValidation.
                mCreateAccountView.onPhoneNumberValidation()
            else
                mCreateAccountView.onValidation(response.message)


        } else if (requestType == 4) {
            val response = body as VerificationResponse
            if (response.success)
                // Type 4 comes from verifyPhoneNumberWithPhone and is checked the same way as type
                // 3.
                mCreateAccountView.onPhoneNoValidationSuccessfull()
            else
                mCreateAccountView.onValidation(response.message)

        } else if(requestType == 2){
            // The body is converted to JSON text with Gson and then parsed, so fields can be read
            // by name whatever class the body has.
            val jsonObject = JSONObject(Gson().toJson(body))
            // Only a "success" value of "1" counts as success. Otherwise the message is shown if
            // present; with neither key, the view hears nothing.
            if (jsonObject.has("success") && jsonObject.getString("success") == "1") {
                val jsonObj = (jsonObject.getJSONObject("result"))
                for (i in 0 until jsonObj.length()) {
                    // Each key under "result" is stored in preferences as a string under the same
                    // name.
                    val key = jsonObj.names()!![i].toString()
                    var value = jsonObj.get(jsonObj.names()!![i].toString()).toString()

                    if (key == "calendar_link"){
                        // This runs before this key's value is saved below, so the rewrite still
                        // sees the previously stored preferences.
                        updateSuggestedText(value)
                    }

                    if (key == "advocate_salesrep"){
                        // The server's value is discarded and the stored one is written back
                        // (default "false"), so this reply never changes the sales-rep flag.
                        value = AdvocatePreference.getStringValue("advocate_salesrep", "false").toString()
                    }

                    AdvocatePreference.saveStringValue(
                        key,
                        value
                    )
                }
                val message = jsonObject.getString("message")
                mCreateAccountView.onNewUserCreation(message)
            }
            else if (jsonObject.has("message")) {
                val message = jsonObject.getString("message")
                mCreateAccountView.onValidation(message)
            }
        }
        else if(requestType == 6) {
            // Type 6 comes from registerMeldelia for a logged-in sales rep. It only reports the
            // message and stores nothing.
            val jsonObject = JSONObject(Gson().toJson(body))
            if (jsonObject.has("success") && jsonObject.getString("success") == "1") {
                val message = jsonObject.getString("message")
                mCreateAccountView.onNewUserCreation(message)
            }
            else if (jsonObject.has("message")) {
                mCreateAccountView.onValidation(jsonObject.getString("message"))
            }
        } else if(requestType == 8) {
            Log.d("CreateAccountPresenter", "Create Advocate body: " + body)
            try {
                // A note is posted only when one was given and the body serializes to a non-empty
                // JSON array. The first element's "id" names the new advocate.
                if(advocateNote != "" && (JSONArray(Gson().toJson(body)).length() > 0)){
                    val advocateJson = JSONObject(JSONArray(Gson().toJson(body)).get(0).toString())
                    if(advocateJson.has("id")){
                        val advocateId = advocateJson.get("id")
                        mLoadingDialog?.setDialogTitle("Loading...")
                        mLoadingDialog?.show()
                        val parameterList = HashMap<String, String>()
                        parameterList["content"] = advocateNote
                        val retrofitObj = WebRetroFitHelper.retrofitV2Instance
                        val webApi = retrofitObj?.create(WebApi::class.java)
                        val webCalls = WebCalls()
                        webCalls.addAdvocateNote(webApi!!, this, advocateId.toString(), parameterList)
                    } else {
                        mCreateAccountView.onNewUserCreation("Advocate was created correctly")
                    }
                } else{
                    mCreateAccountView.onNewUserCreation("Advocate was created correctly")
                }
            } catch (ex: Throwable) {
                // Any parse failure still reports success, because the creation request itself
                // already succeeded.
                mCreateAccountView.onNewUserCreation("Advocate was created correctly")
            }
        } else if(requestType == 9) {
            mCreateAccountView.onNewUserCreation("Advocate was created correctly")
        } else {
            // This default branch covers requestType 1 from registerMeldelia and any value not
            // listed above. The presence of "apiKey" is what marks success.
            val jsonObject = JSONObject(Gson().toJson(body))

            if(jsonObject.has("apiKey")) {
                for (i in 0 until jsonObject.length()) {
                    val key = jsonObject.names()!![i].toString()
                    // "companies" is serialized with Gson, while every other value is stored via
                    // toString.
                    val value = if (key == "companies"){
                        val gson = Gson()
                        gson.toJson(jsonObject.get(jsonObject.names()!![i].toString()))
                    }else{
                        jsonObject.get(jsonObject.names()!![i].toString()).toString()
                    }
                    AdvocatePreference.saveStringValue(key, value)
                }
                // The database insert runs on a separate thread, and the view is notified without
                // waiting for it.
                Thread (Runnable {
                    saveDBRecords(jsonObject)
                }).start()
                mCreateAccountView.onNewUserCreation("Logged new user created")
            } else {
                mCreateAccountView.onValidation("Something went wrong")
            }
        }
    }

    /**
     * Swaps the stored calendar link inside the suggested text, case-sensitively. If no link is
     * stored, it appends the new one instead. For example, text "Book: a" with stored "a" and new
     * "b" becomes "Book: b". With no stored link, text " Hi " becomes "Hi b", and an empty text
     * becomes " b".
     */
    private fun updateSuggestedText(newCalendarLink: String) {
        val currentCalendarLink = AdvocatePreference.getStringValue(WebKeys.GetCreateAccountAPIKeys.CALENDAR_LINK.key, "").toString()
        val currentMessage = AdvocatePreference.getStringValue("suggested_calendar_link_text", "").toString()
        if (currentCalendarLink.isNotEmpty()) {
            val currentMessageUpdated = currentMessage.replace(currentCalendarLink, newCalendarLink, false)
            AdvocatePreference.saveStringValue("suggested_calendar_link_text", currentMessageUpdated)
        } else {
            val currentMessageUpdated = "${currentMessage.trim()}" + " " +"$newCalendarLink"
            AdvocatePreference.saveStringValue("suggested_calendar_link_text", currentMessageUpdated)
        }
    }

    override fun onServerFailureResponse(errorMessage: String) {
        mLoadingDialog?.hide()
        mCreateAccountView.onValidation(errorMessage)
    }

    /**
     * Handles two replies: the user detail (type 10) and the mandatory-field configuration.
     */
    override fun onSuccessResponse(body: Any?) {
        if (requestType == 10){
            val jsonObject = JSONObject(Gson().toJson(body))
            if (jsonObject.has("success") && jsonObject.getString("success") == "1") {
                val jsonObj = (jsonObject.getJSONObject("result"))
                // getStringValue defaults to the new email. So when no email is stored the two
                // compare equal, and nothing is saved or sent to the view.
                if(jsonObj.has("email") && jsonObj.get("email").toString().isNotEmpty()){
                    val newEmail = jsonObj.get("email").toString()
                    val emailSaved = AdvocatePreference.getStringValue("email", newEmail)
                    if(emailSaved != newEmail){
                        AdvocatePreference.saveStringValue("email", jsonObj.get("email").toString())
                        AdvocatePreference.saveBooleanValue("profile_email_changed", false)
                        mCreateAccountView.updateProfileEmail(jsonObj.get("email").toString())
                    }
                }
            }
            // requestType is reset before loading fields so the configuration reply takes the else
            // branch instead of re-entering this one.
            requestType = 0
            loadMandatoryField()
        } else {
            // A fresh map replaces any earlier one. If two settings share a code, the later one
            // wins.
            hashMapFieldConfig = HashMap<String, MandatoryFieldSetting>()
            val mFieldConfiguration: FieldConfiguration = body as FieldConfiguration
            for (obj in mFieldConfiguration.mandatoryFieldSettings)
                hashMapFieldConfig[obj.code] = obj

            mCreateAccountView.onFieldConfig(hashMapFieldConfig, mFieldConfiguration.phone_validate)
            // On the refreshUserData path, the dialog shown by loadMandatoryField is closed here.
            mLoadingDialog?.hide()
        }
    }

    override fun onFailureResponse(errorMessage: String) {
        mLoadingDialog?.hide()
        mCreateAccountView.onValidation(errorMessage)
        Log.e(TAG, "On Failure Response: $errorMessage")
    }

    override fun onMessageResponse(message: String, type: String?) {
        mLoadingDialog?.hide()
        // Messages go to onAlert rather than onValidation.
        mCreateAccountView.onAlert(message)
    }

    fun loadMandatoryField() {
        // The dialog is shown only when not already visible, so an open dialog keeps its current
        // title.
        if (!mLoadingDialog?.isShowing!!) {
            mLoadingDialog?.setDialogTitle("Setting Up Form Fields...")
            mLoadingDialog?.show()
        }

        val retrofitObj = WebRetroFitHelper.retrofitApiV2Instance
        val webApi = retrofitObj?.create(WebApi::class.java)
        // The stored company code is sent as the token, with an empty string if none is stored.
        val token = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "")!!
        val webCalls = WebCalls()
        webCalls.getMandatoryField(webApi, token, AppConstants.ACCOUNT_FIELDS_VERSION, this)
    }

    /**
     * No dialog is shown here. The type 10 reply then calls loadMandatoryField, which shows one.
     */
    fun refreshUserData() {
        val retrofitObj = WebRetroFitHelper.retrofitApiV2Instance
        val webApi = retrofitObj?.create(WebApi::class.java)

        val fieldSettingParams = HashMap<String, String>()
        fieldSettingParams["user_id"] = AdvocatePreference.getStringValue("user_id", "")!!
        requestType = 10
        val webCalls = WebCalls()
        webCalls.getUserDetail(webApi, fieldSettingParams, this)
    }

    fun registerMeldelia(param: HashMap<String, String>, uploadDocument: MultipartBody.Part, isDocumentAttach: Boolean) {
        // Value 6 gets its own success branch. Value 1 falls to the default branch that expects an
        // "apiKey" login reply.
        requestType = (if(AppConstants.isSalesRepUserLogged(true)){6}else{1})
        var title = "Signing up..."
        if(AppConstants.isSalesRepUserLogged(true)) {
            title = "Loading..."
        }
        mLoadingDialog?.setDialogTitle(title)
        mLoadingDialog?.show()
        val retrofitObj = WebRetroFitHelper.retrofitApiV2Instance
        val webApi = retrofitObj?.create(WebApi::class.java)
        val webCalls = WebCalls()
        webCalls.addNewMeldelia(webApi!!, param, uploadDocument, isDocumentAttach, this)
    }

    fun createAdvocate(param: HashMap<String, String>, uploadDocument: MultipartBody.Part, isDocumentAttach: Boolean) {
        requestType = 8
        var title = "Signing up..."
        if(AppConstants.isSalesRepUserLogged(true)) {
            title = "Loading..."
        }
        mLoadingDialog?.setDialogTitle(title)
        mLoadingDialog?.show()
        val retrofitObj = WebRetroFitHelper.retrofitV2Instance
        val webApi = retrofitObj?.create(WebApi::class.java)
        val webCalls = WebCalls()
        webCalls.createAdvocate(webApi, param, uploadDocument, isDocumentAttach, this)
        // Kept for the requestType 8 response, which posts it as a note; without one, no note is
        // posted.
        if (!param[WebKeys.GetCreateAccountAPIKeys.NOTE.key].isNullOrEmpty()) {
            advocateNote = param[WebKeys.GetCreateAccountAPIKeys.NOTE.key].toString()
        } else {
            advocateNote = ""
        }
    }

    fun updateAdvocateProfile(param: HashMap<String, String>, uri: MultipartBody.Part, isPhotoUpdate: Boolean, isDocument: Boolean, mpDocument: MultipartBody.Part, documentParams: HashMap<String, String>) {

        val retrofitObj = WebRetroFitHelper.retrofitApiV2Instance
        val webApi = retrofitObj?.create(WebApi::class.java)

        // The document upload is given no callback, so its outcome never reaches this presenter,
        // and the profile update below runs regardless.
        if(isDocument) {
            Log.e("CreateAccountPresenter", "is Profile update with photo")
            val webCalls = WebCalls()
            webCalls.editProfileWithDocumentUpload(webApi, mpDocument, documentParams)
        }

        // requestType is set only after the document call has started, and before the profile
        // update whose reply uses it.
        requestType = 2
        mLoadingDialog?.setDialogTitle("Updating Profile...")
        mLoadingDialog?.show()
        Log.e("CreateAccountPresenter", "is Profile Update")
        val webCalls = WebCalls()
        webCalls.updateProfile(webApi, param, this, uri, isPhotoUpdate)
    }

    fun sendCode(phoneNumber: String, selectedCountryCode: String) {
        requestType = 3
        mLoadingDialog?.setDialogTitle("Send Verification Code...")
        mLoadingDialog?.show()

        val retrofitObj = WebRetroFitHelper.retrofitSMSVerificationInstance
        val webApi = retrofitObj.create(WebApi::class.java)
        val parameterList = HashMap<String, String>()
        parameterList["via"] = "sms"
        // The country code is sent with a leading "+", so "1" becomes "+1".
        parameterList["country_code"] = "+" + selectedCountryCode
        parameterList["phone_number"] = phoneNumber
        val webCalls = WebCalls()
        // Both phone methods use the same WebCalls method: sendCode passes 0 and
        // verifyPhoneNumberWithPhone passes 1.
        webCalls.phoneNumberVerification(webApi, parameterList, this, 0)
    }

    fun verifyPhoneNumberWithPhone(code: String, phoneNumber: String, countryCode: String) {
        requestType = 4
        mLoadingDialog?.setDialogTitle("Verify Code...")
        mLoadingDialog?.show()
        val retrofitObj = WebRetroFitHelper.retrofitSMSVerificationInstance
        val webApi = retrofitObj.create(WebApi::class.java)
        val parameterList = HashMap<String, String>()
        parameterList["via"] = "sms"
        parameterList["country_code"] = "+" + countryCode
        parameterList["phone_number"] = phoneNumber
        parameterList["verification_code"] = code

        val webCalls = WebCalls()
        webCalls.phoneNumberVerification(webApi, parameterList, this, 1)
    }

    private fun saveDBRecords(userLoginResponse: JSONObject) {
        try {
            val advocate = Advocate(
                userLoginResponse.get("user_id").toString().toDouble().toInt(),
                AdvocatePreference.getStringValue("company_code", "").toString().toInt(),
                AdvocatePreference.getStringValue("name_in_app", "").toString(),
                AdvocatePreference.getStringValue("app_logo", "").toString(),
                userLoginResponse.get("email").toString(), userLoginResponse.get("apiKey").toString()
            )
            val userDb = AdvocateDatabaseAdapter.getInstance(null)
            userDb?.advocateDao()?.insert(advocate)

        } catch (e: Throwable) {
            Log.e("saveDBRecords", e.toString())
        }
    }

}
