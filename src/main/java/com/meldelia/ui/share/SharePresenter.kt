/*
 * Fetches the company's share permissions and the user's amounts on one callback, with type 1 and
 * type 2. Amounts are passed straight to the view. Permissions become a SharingList per allowed
 * channel. The server's ordered list, when present, sets which channels appear, their order and
 * their titles. Otherwise the fixed channel map below gives the order and names.
 */
package com.meldelia.ui.share

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.SharePermissionModel
import com.meldelia.model.SharePermissionResult
import com.meldelia.model.SharingList
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper

/**
 * Loads the share channels the company allows (type 1) and the user's amounts (type 2). A channel
 * is offered when its permission is "1" and, where the server orders them, its entry is enabled.
 */
class SharePresenter(val view: ShareView, val mLoadingDialog: LoadingDialog) : IWebResponse {

    /**
     * A getter, so a new WebApi is created on every request.
     */
    private val webApi get() = WebRetroFitHelper.retrofitApiV2Instance?.create(WebApi::class.java)

    /** Each channel by its key: the name ShareFeature is chosen by, its icon, link and permission. */
    private class Channel(val name: String, val logo: Int, val link: (SharePermissionResult) -> String, val permission: (SharePermissionResult) -> String)

    /**
     * A linked map keeps this insertion order, which is the fallback order when the server sends
     * none.
     */
    private val channels = linkedMapOf(
        "facebook" to Channel("Facebook", R.drawable.ic_share_facebook, { it.sharing_links.facebook_link }, { it.sharing_permission.facebook }),
        "twitter" to Channel("X", R.drawable.ic_share_twitter, { it.sharing_links.twitter_link }, { it.sharing_permission.twitter }),
        "whatsapp" to Channel("Whatsapp", R.drawable.ic_share_whatsapp, { it.sharing_links.whatsapp_link }, { it.sharing_permission.whatsapp }),
        "nextdoor" to Channel("Nextdoor", R.drawable.ic_share_nextdoor, { it.sharing_links.nextdoor_link }, { it.sharing_permission.nextdoor }),
        "email" to Channel("Email", R.drawable.ic_share_email, { it.sharing_links.email_link }, { it.sharing_permission.email }),
        "sms" to Channel("Sms", R.drawable.ic_share_sms, { it.sharing_links.sms_link }, { it.sharing_permission.sms }))

    fun getSharePermissionList(params: HashMap<String, String>) {
        mLoadingDialog.show()
        WebCalls().getSharingPermission(webApi, params, 1, this)
    }

    fun getUserAmountDetails() {
        // No loading dialog is shown for this request. onSuccessResponse still calls hide.
        WebCalls().getUserAmountDetails(webApi, hashMapOf(
            "user_id" to AdvocatePreference.getStringValue("user_id", "")!!,
            WebKeys.DesignAPIKeys.COMPANY_ID.key to AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!), 2, this)
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        mLoadingDialog.hide()
        // The amounts body goes to the view unchecked. ShareView expects a MyNetworkUserModel.
        if (type == 2) {
            view.onShareInformation(body)
            return
        }
        val model = body as SharePermissionModel
        if (model.success != "1") return view.onErrorMessage(model.message)
        val result = model.result
        // A null ordered list is treated as empty and then sorted by each entry's order.
        val ordered = result.sharing_permission_ordered.orEmpty().sortedBy { it.order }
        // With no ordered entries, all six keys are taken in map order with no title. Otherwise
        // only entries with enabled == 1 are taken, with their server titles.
        val keys = if (ordered.isEmpty()) channels.keys.map { it to null } else ordered.filter { it.enabled == 1 }.map { it.key to it.title }
        val list = ArrayList<SharingList>()
        keys.forEachIndexed { order, (key, title) ->
            val channel = channels[key] ?: return@forEachIndexed
            val permission = channel.permission(result)
            // Only permission "1" is offered, whether or not the channel was ordered.
            if (permission == "1") {
                // The server's title is the label when it has one, otherwise the channel's name.
                // The name stays the key that ShareAdvocateFragment shares by.
                list.add(SharingList(channel.link(result), permission, channel.name, channel.logo, title ?: channel.name, order))
            }
        }
        view.onShareAdapter(list)
    }

    override fun onFailureResponse(errorMessage: String) {
        mLoadingDialog.hide()
        view.onErrorMessage(errorMessage)
    }
}
