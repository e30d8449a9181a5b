/*
 * Loads a sales rep's advocate projects over the network, using itself as the callback for the web
 * call. A loading dialog is shown before the request and hidden on both success and failure. A
 * type 1 response is serialised back to a JSON string and handed to the view, and failures are
 * only logged.
 */
package com.meldelia.ui.advocateProjects

import android.util.Log
import com.meldelia.interfaces.IWebResponse
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson

class AdvocateProjectsPresenter(private val advocateProjectsView: AdvocateProjectsView, private val mCustomDialog: LoadingDialog) : IWebResponse {

    fun getSalesRepAdvocateProjects(salesRepId: String, advocateId: String) {
        mCustomDialog.show()
        val webApi = WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        val webCalls = WebCalls()
        // The non-null assertion throws if the Retrofit helper returns null, and the dialog shown
        // above then stays open.
        webCalls.getSalesRepsAdvocatesProjects(webApi!!, salesRepId, advocateId, this)
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        mCustomDialog.hide()
        // Responses of any other type only hide the dialog.
        if (type == 1) {
            try {
                val mJson = Gson().toJson(body)
                advocateProjectsView.onLoadProjects(mJson)
            }catch (e: Throwable){
                e.localizedMessage?.let { Log.e("AdvocateProjectsPresent", it) }
            }
        }
    }

    override fun onFailureResponse(errorMessage: String) {
        mCustomDialog.hide()
        Log.e("AdvocateProjectsPresent", errorMessage)
    }

}
