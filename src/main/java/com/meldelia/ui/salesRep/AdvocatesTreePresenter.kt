/*
 * Drives the advocates tree screen through two requests that share one IWebResponse callback and
 * are told apart by type. The tree (type 1) is handed to the view unchecked. The leads (type 2)
 * must report success "1"; their five status lists are then stored in WebKeys before the view is
 * told. Each load shows the loading dialog, and each callback hides it.
 */
package com.meldelia.ui.salesRep

import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.LeadHistory
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper

/**
 * Loads the sales rep's advocates tree (type 1), then the leads it links to (type 2), which fill
 * the referral lists of WebKeys that a tapped lead is looked up in.
 */
class AdvocatesTreePresenter(private val view: AdvocatesTreeView, private val dialog: LoadingDialog) : IWebResponse {

    /**
     * Read from preferences on every use. It is "" when no user_id is stored.
     */
    private val userId: String get() = AdvocatePreference.getStringValue("user_id", "").toString()

    fun loadAdvocatesTree() {
        dialog.show()
        WebCalls().getSalesRepAdvocatesTree(WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java), userId, this)
    }

    fun loadLeads() {
        dialog.show()
        val params = hashMapOf("mlm" to "1", "user_id" to userId)
        // The leads go through getRetrofitApiV2Instance, a different helper from the tree's
        // getRetrofitV2Instance.
        WebCalls().getAllMLMLeads(WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java), params, this)
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        dialog.hide()
        if (type == 2) {
            // A failed leads answer shows its message and returns early. The WebKeys lists keep
            // their old contents and onSuccess is not called.
            if ((body as LeadHistory).success != "1") return view.showErrorMessage(body.message)
            val leads = body.result
            WebKeys.unverifiedReferralList = leads.unverified
            WebKeys.verifiedReferralList = leads.verified
            WebKeys.soldReferralList = leads.sold
            WebKeys.closedReferralList = leads.closed
            WebKeys.workingReferralList = leads.working
        }
        // Type 1, and any type other than 2, reaches the view without a success check.
        view.onSuccess(body, type)
    }

    override fun onFailureResponse(errorMessage: String) {
        dialog.hide()
        view.showErrorMessage(errorMessage)
    }
}
