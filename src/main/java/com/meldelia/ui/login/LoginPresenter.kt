/*
 * Runs the credential login (request code 1) and the wallet token login (request code 2) against
 * the web API, passing itself as the response callback. onSuccessResponse picks the branch by the
 * request code. Each branch checks for an apiKey, copies every top-level response field into
 * string preferences, stores an Advocate record on a background thread and then notifies the view.
 * The loading dialog is shown before a request and hidden on success, on failure, or when no
 * request could be made.
 */
package com.meldelia.ui.login

import android.util.Log

import com.meldelia.constants.AdvocatePreference
import com.meldelia.utils.AppConstants
import com.meldelia.database.AdvocateDatabaseAdapter
import com.meldelia.entity.Advocate
import com.meldelia.interfaces.IWebResponse
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson

import org.json.JSONObject

class LoginPresenter(private var mLoginView: LoginView, var mCustomDialog: LoadingDialog?) :
    IWebResponse {

    /**
     * The body is turned into JSON text by Gson and read back as a JSONObject, so its keys can be
     * walked one by one whatever the response type is.
     */
    override fun onSuccessResponse(body: Any, type: Int) {
        Log.e("LoginPresenter", "onSuccess Response received")
        when (type) {
            1 -> {
                val loginResponseJSONObject = JSONObject(Gson().toJson(body))
                // Only the presence of apiKey marks a successful login; without it nothing is
                // stored.
                if (loginResponseJSONObject.has("apiKey")) {
                    for (i in 0 until loginResponseJSONObject.length()) {
                        var loginResponseValue: String
                        val key = loginResponseJSONObject.names()!!.get(i).toString()
                        // These two keys hold nested values, so they are stored as Gson-serialized
                        // JSON text rather than their toString form.
                        if (key == "companies" || key == "switchers") {
                            val gson = Gson()
                            loginResponseValue = gson.toJson(loginResponseJSONObject.get(key))
                        } else {
                            loginResponseValue =
                                loginResponseJSONObject.get(key).toString()
                        }
                        when (key) {
                            "role_id", "sales_rep_id", "user_id" -> {
                                // Ids can arrive in decimal form after the Gson round trip: "12.0"
                                // becomes 12.0, then 12, then "12".
                                loginResponseValue = loginResponseValue.toDouble().toInt().toString()
                            }
                        }
                        // Every key, apiKey included, is written, replacing any value saved
                        // earlier under the same key.
                        AdvocatePreference.saveStringValue(key, loginResponseValue)
                    }
                    AdvocatePreference.saveBooleanValue("isSalesRepUser", AppConstants.isSalesRepUserLogged(true))
                    // The database insert runs on its own thread, so the view is told about the
                    // success without waiting for it, and the record may be saved after
                    // onLoginSuccessFully runs.
                    Thread { saveDBRecords(loginResponseJSONObject) }.start()
                    mLoginView.onLoginSuccessFully()
                } else {
                    mLoginView.onFailure("Login has no correct values(API Key)")
                }
            }
            // The wallet branch parses like the credential branch, with three differences: apiKey
            // is not written to preferences, the server's message is shown on failure, and
            // WALLET_LOGIN is set.
            2 -> {
                val loginResponseJSONObject = JSONObject(Gson().toJson(body))
                if (loginResponseJSONObject.has("apiKey")) {
                    for (i in 0 until loginResponseJSONObject.length()) {
                        var loginResponseValue: String
                        val key = loginResponseJSONObject.names()!!.get(i).toString()
                        if (key == "companies" || key == "switchers") {
                            val gson = Gson()
                            loginResponseValue = gson.toJson(loginResponseJSONObject.get(key))
                        } else {
                            loginResponseValue =
                                loginResponseJSONObject.get(key).toString()
                        }
                        when (key) {
                            "role_id", "sales_rep_id", "user_id" -> {
                                loginResponseValue = loginResponseValue.toDouble().toInt().toString()
                            }
                        }
                        // The stored apiKey preference stays as it was, but the response's apiKey
                        // still goes into the database record through saveDBRecords.
                        if (key != "apiKey") {
                            AdvocatePreference.saveStringValue(key, loginResponseValue)
                        }
                    }
                    AdvocatePreference.saveBooleanValue("isSalesRepUser", AppConstants.isSalesRepUserLogged(true))
                    Thread { saveDBRecords(loginResponseJSONObject) }.start()
                    WebKeys.WALLET_LOGIN = "Wallet"
                    mLoginView.onWalletLoginResponse()
                } else {
                    mLoginView.onFailure(loginResponseJSONObject.optString("message", "Login has no correct values(API Key)"))
                }
            }
            else -> mLoginView.onFailure("Went Something Wrong")
        }
        // The dialog is hidden after every branch, the unknown request code included.
        mCustomDialog?.hide()
    }

    override fun onFailureResponse(errorMessage: String) {
        mCustomDialog?.hide()
        mLoginView.onFailure(errorMessage)
        Log.e("LoginPresenter", "On Failure Response: $errorMessage")
    }

    /**
     * The dialog is only opened and retitled when it is not already showing. If no Retrofit
     * instance is available, the view gets a failure and no request is sent.
     */
    fun onLoginServerCall(params: Map<String, Any>) {
        if (!mCustomDialog?.isShowing!!) {
            mCustomDialog?.setDialogTitle("Signing in...")
            mCustomDialog?.show()
        }
        val retrofitWebApi =
            WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        if (retrofitWebApi != null) {
            WebCalls().getUserLoginDetailsV2(retrofitWebApi, params, 1, this)
        } else {
            mCustomDialog?.hide()
            mLoginView.onFailure("There was a issue with Login call")
        }
    }

    /**
     * Request code 2 sends the response to the wallet branch of onSuccessResponse. The call goes
     * through getUserLoginDetails rather than the V2 call used for credential login.
     */
    fun onAdvocateWalletLogin(params: Map<String, String>) {
        if (!mCustomDialog?.isShowing!!) {
            mCustomDialog?.setDialogTitle("Verifying Token...")
            mCustomDialog?.show()
        }
        val retrofitWebApi =
            WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        WebCalls().getUserLoginDetails(retrofitWebApi, params, 2, this)
    }

    /**
     * The record combines user_id, email and apiKey from the response with company_code,
     * name_in_app and app_logo read from preferences. Those preference values can come from the
     * loop above if the response contained them. Any exception, such as a missing key or a
     * company_code that is not an integer, is only logged: no record is saved and the view is not
     * told.
     */
    private fun saveDBRecords(userLoginResponse: JSONObject) {
        try {
            val advocate = Advocate(
                userId = userLoginResponse.get("user_id").toString().toDouble().toInt(),
                companyCode = AdvocatePreference.getStringValue("company_code", "").toString().toInt(),
                companyName = AdvocatePreference.getStringValue("name_in_app", "").toString(),
                companyPhoto = AdvocatePreference.getStringValue("app_logo", "").toString(),
                email = userLoginResponse.get("email").toString(),
                apiKey = userLoginResponse.get("apiKey").toString()
            )

            // Because of the safe calls, nothing is inserted if no database instance or DAO comes
            // back.
            AdvocateDatabaseAdapter.getInstance(null)?.advocateDao()?.insert(advocate)
        } catch (e: Throwable) {
            Log.e("saveDBRecords", e.toString())
        }
    }
}
