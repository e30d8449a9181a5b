package com.meldelia.web

import com.meldelia.interfaces.IWebResponse
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.utils.AppConstants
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

    /**
     * An HTTP 401 is reported as "Unauthorized", which screens take as the end of the session.
     */
    private fun <T : Any> enqueue(call: Call<T>?, onSuccess: (T) -> Unit, onFailure: (String) -> Unit) {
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
