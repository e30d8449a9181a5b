/*
 * Fetches the project list for a sales rep and hands it to a ProjectListView. loadProjectList
 * shows the loading dialog and starts the web call with this object as the callback. The view
 * hides the dialog on success, and onFailureResponse hides it on failure.
 */
package com.meldelia.ui.project

import android.util.Log

import com.meldelia.interfaces.IWebserviceResponse
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson

class ProjectListPresenter(private val projectListView: ProjectListView, private val mCustomDialog: LoadingDialog) : IWebserviceResponse {

    fun loadProjectList(salesRepId: String, param: HashMap<String, String>) {
        mCustomDialog.show()
        val mAPIInterface = WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)
        val webservice = WebCalls()
        webservice.getAllAdvocateProjectsFiltered(mAPIInterface!!, salesRepId, param, this)
    }

    /**
     * Re-serializes the body to JSON for the view. Any Throwable from the view's parsing or
     * binding is caught and logged by its message.
     */
    override fun onSuccessResponse(body: Any?) {
        try {
            val data = Gson().toJson(body)
            projectListView.onLoadProjects(data)
        } catch (e: Throwable) {
            e.localizedMessage?.let { Log.e("ProjectListPresenter", it) }
        }
    }

    override fun onFailureResponse(errorMessage: String) {
        mCustomDialog.hide()
        Log.e("ProjectListPresenter", errorMessage)
    }
}
