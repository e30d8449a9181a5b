/*
 * Loads the user's QR code from values stored in AdvocatePreference, or from a web call whose
 * result it stores, and passes it to QRCodeView. getQRCode shows the loading dialog and then
 * either builds the result from stored values or calls WebCalls.getQRCodes with this presenter as
 * the callback, so onSuccessResponse or onFailureResponse finishes that path. Both paths give the
 * view a map with the keys qrCodeImage, qrCodeUrl and qrCodeShareTex.
 */
package com.meldelia.ui.qrcode

import android.util.Log

import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson

import org.json.JSONObject

class QRCodePresenter(var mQRCodeView: QRCodeView,var mCustomDialog : LoadingDialog?) : IWebserviceResponse {

    override fun onSuccessResponse(body: Any?) {
        try {
            // The body is serialized back to JSON with Gson and parsed as a JSONObject, so its
            // fields can be checked by name whatever type the web layer produced.
            val jsonObject = JSONObject(Gson().toJson(body))
            // An "error" key is reported even if QR fields are also present.
            if (jsonObject.has("error")) {
                mQRCodeView.errorMessage(jsonObject.get("error").toString())
            } else if (jsonObject.has("qrCode") && jsonObject.has("qrCodeText")) {
                val map = HashMap<String, String>()
                map["qrCodeImage"] = jsonObject.get("qrCode").toString()
                AdvocatePreference.saveStringValue("qrCodeImage", map["qrCodeImage"].toString())
                map["qrCodeUrl"] = jsonObject.get("qrCodeText").toString()
                AdvocatePreference.saveStringValue("qrCodeUrl", map["qrCodeUrl"].toString())
                // With shareAppLinkPost present, the share text comes from AppConstants.cleanUrl
                // applied to the URL and that value; otherwise the bare URL is shared.
                map["qrCodeShareTex"] = if (jsonObject.has("shareAppLinkPost"))
                    AppConstants.cleanUrl(map["qrCodeUrl"].toString(), jsonObject.get("shareAppLinkPost").toString())
                else
                    map["qrCodeUrl"].toString()
                AdvocatePreference.saveStringValue("qrCodeShareTex", map["qrCodeShareTex"].toString())
                mQRCodeView.loadQRCode(map)
            } else {
                mQRCodeView.errorMessage("Oops! something went wrong")
            }
            mCustomDialog?.hide()
        } catch (e: Throwable) {
            Log.d("QRCodePresenter", e.message.toString())
            mQRCodeView.errorMessage("Oops! something went wrong")
        }
    }

    /**
     * The failure message is shown to the user unchanged.
     */
    override fun onFailureResponse(errorMessage: String) {
        mQRCodeView.errorMessage(errorMessage)
    }

    fun getQRCode() {
        try {
            mCustomDialog?.setDialogTitle("Loading...")
            mCustomDialog?.show()
            val qrCodeUrl = AdvocatePreference.getStringValue("qrCodeUrl", "").toString()
            if (qrCodeUrl != "") {
                // A QR code is already stored, so it is shown without calling the server
                val map = HashMap<String, String>()
                map["qrCodeImage"] = AdvocatePreference.getStringValue("qrCodeImage", "").toString()
                map["qrCodeUrl"] = qrCodeUrl
                // The stored share text is passed through cleanUrl again, together with the stored
                // URL, rather than used exactly as saved.
                map["qrCodeShareTex"] = AppConstants.cleanUrl(qrCodeUrl, AdvocatePreference.getStringValue("qrCodeShareTex", "").toString())
                mQRCodeView.loadQRCode(map)
                mCustomDialog?.hide()
            } else {
                // If the stored value is null, the !! throws, and the catch below shows that
                // exception's message.
                val companyCode = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_CODE.key, "")!!
                val map = HashMap<String, String>()
                map["salesRepEmail"] = AdvocatePreference.getStringValue("email", "")!!
                map["share_post"] = "1"
                map["merge_variables"] = "1"
                val api = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
                // Passing this registers the presenter to receive the server's response.
                WebCalls().getQRCodes(api, companyCode, map, this)
            }
        } catch (e: Throwable) {
            Log.d("QRCodePresenter", e.message.toString())
            mQRCodeView.errorMessage(e.message.toString())
        }
    }
}
