/*
 * Shows the loading dialog, requests the down-tier members and builds the adapter from a
 * successful, non-empty answer. searchContent passes the typed text to that adapter's filter. Both
 * outcomes hide the dialog.
 */
package com.meldelia.ui.downtier

import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.DownTiersModel
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebRetroFitHelper

/** Loads the members below the logged-in user and filters them as the user types. */
class DownTiersPresenter(val view: DownTiersView, val mLoadingDialog: LoadingDialog) : IWebResponse {

    /**
     * Null until a successful answer arrives, so searchContent does nothing before then.
     */
    private var adapter: DownTiersAdapter? = null

    fun getUserDownTiers() {
        mLoadingDialog.setDialogTitle("Getting Down Tiers...")
        mLoadingDialog.show()
        WebCalls().getDownTierMembers(WebRetroFitHelper.retrofitApiV2Instance?.create(WebApi::class.java),
            AdvocatePreference.getStringValue("user_id", "")!!, 1, this)
    }

    fun searchContent(text: CharSequence?) {
        adapter?.filter?.filter(text)
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        mLoadingDialog.hide()
        val model = body as DownTiersModel
        // Both success "1" and at least one member are needed. Otherwise the server's message is
        // shown, or the default when the message is empty.
        if (model.success == "1" && model.result.isNotEmpty()) {
            adapter = DownTiersAdapter(model.result)
            view.showDownTiers(adapter!!)
        } else {
            view.errorMessage(model.message.ifEmpty { "No down tier members yet" })
        }
    }

    override fun onFailureResponse(errorMessage: String) {
        mLoadingDialog.hide()
        view.errorMessage(errorMessage)
    }
}
