/*
 * Fetches the account-deletion details and submits the deletion request for the signed-in user,
 * and reports each result to an AdvocateDeletionView. A shared loading dialog stays up while each
 * call runs. Both requests go through WebCalls with this presenter as the IWebResponse callback.
 * They are tagged 1 for details and 2 for deletion, and onSuccessResponse picks the body's
 * response class by that tag. The dialog is hidden after every success or failure callback.
 */
package com.meldelia.ui.updateprofile

import android.util.Log
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.AdvocateDeletionDetailsResponse
import com.meldelia.model.DeletionResponse
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper

class AccountDeletionPresenter(val mLoadingDialog: LoadingDialog, val mAdvocateDeletionView: AdvocateDeletionView) :IWebResponse{

    /**
     * Nullable, because the Retrofit helper may return no instance; it is handed to WebCalls as
     * is.
     */
    val webApi = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
    private val TAG = "AccountDeletionPresenter"


    fun getDeletionTextDetails(){
        val getDeletionTexts = HashMap<String, String>()
        // The !! only rejects a null from the preference helper; a missing key yields the
        // empty-string default, which is still sent.
        val mCompanyId = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key,"")!!
        getDeletionTexts["company_id"] = mCompanyId
        val mUserId = AdvocatePreference.getStringValue("user_id","")!!
        getDeletionTexts["user_id"] = mUserId
        // Skipping show() when the dialog is already visible lets one dialog cover back-to-back
        // calls, but the title then keeps its earlier text.
        if (!mLoadingDialog.isShowing){
            mLoadingDialog.setDialogTitle("Getting Deletion Details...")
            mLoadingDialog.show()
        }
        // Tag 1 must match the branch in onSuccessResponse that casts to
        // AdvocateDeletionDetailsResponse.
        WebCalls().advocateDeletionDetails(webApi, 1, getDeletionTexts, this)
    }

    fun deleteAdvocate(params: HashMap<String, String>) {
        if (!mLoadingDialog.isShowing){
            mLoadingDialog.setDialogTitle("Submitting Deletion Request...")
            mLoadingDialog.show()
        }
        WebCalls().advocateDelete(webApi, 2, params, this)
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        when (type) {
            1 -> {
                var mAdvocateDeletionDetails: AdvocateDeletionDetailsResponse= body as AdvocateDeletionDetailsResponse
                // A success flag of "1" passes result to the view; any other value sends the
                // server message as a failure.
                if (mAdvocateDeletionDetails.success.equals("1")){
                    mAdvocateDeletionView.onAdvocateDeletionDetails(mAdvocateDeletionDetails.result)
                } else mAdvocateDeletionView.onFailure(mAdvocateDeletionDetails.message)
                Log.e(TAG, "onSuccessResponse: $body")
            }

            2 -> {
                var mDeletionResponse : DeletionResponse = body as DeletionResponse
                if (mDeletionResponse.success.equals("1")) {
                    mAdvocateDeletionView.onAdvocateDeletionSuccessful(mDeletionResponse.message)
                } else mAdvocateDeletionView.onFailure(mDeletionResponse.result as String)
                Log.e(TAG, "onSuccessResponse: $body")
            }
        }
        // Runs for both tags and for any other tag, so the dialog closes even when no view
        // callback fires.
        mLoadingDialog.hide()
    }

    override fun onFailureResponse(errorMessage: String) {
        mLoadingDialog.hide()
        mAdvocateDeletionView.onFailure(errorMessage)
    }
}
