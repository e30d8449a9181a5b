package com.meldelia.web

import com.meldelia.interfaces.IWebResponse
import com.meldelia.ui.chat.recents.ChatMessageView
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import java.net.URLEncoder
import okhttp3.MultipartBody
import retrofit2.Call

/**
 * The chat server's requests (base WebServices.BASE_URL_CHAT, actions on CHAT_URL). Each shows
 * the loading dialog with the given title while it runs and reports on the main thread.
 */
class ChatWebCalls {

    private val webApi: WebApi? = try {
        WebRetroFitHelper.retrofitChatInstance.create(WebApi::class.java)
    } catch (e: Throwable) {
        null
    }

    private fun action(action: String) = WebServices.CHAT_URL + action

    fun getMessageInbox(type: Int, view: ChatMessageView, dialog: LoadingDialog, message: String) {
        enqueue(webApi?.getMessageInbox(action("?" + WebServices.GET_USER_MESSAGES), AppConstants.authHeaderV2), dialog, message,
            { view.onChatSuccess(it.result) }, view::onChatErrorMessage)
    }

    fun getGroupBoxInbox(view: ChatMessageView, dialog: LoadingDialog, message: String) {
        enqueue(webApi?.getGroupInbox(action(WebServices.GET_GROUP_LIST), AppConstants.authHeaderV2), dialog, message,
            { view.onChatSuccess(it.result) }, view::onChatErrorMessage)
    }

    /** The users one can chat with; those of conversationId ("0": none) left out. They are kept in WebKeys.chatUserContactList. */
    fun getUserList(type: Int, listener: IWebResponse, dialog: LoadingDialog, showLoading: Boolean, message: String, conversationId: String) {
        enqueue(webApi?.getUserList(action(WebServices.GET_USER_LIST + "&c_id=" + conversationId), AppConstants.authHeaderV2),
            dialog.takeIf { showLoading }, message, {
                WebKeys.chatUserContactList = it.result
                listener.onSuccessResponse(it.result, type)
            }, listener::onFailureResponse)
    }

    fun getChatMessages(url: String, dialog: LoadingDialog, isLoading: Boolean, type: Int, listener: IWebResponse) {
        enqueue(webApi?.getUserMessage(url, AppConstants.authHeaderV2), dialog.takeIf { isLoading }, "Loading...",
            { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    fun uploadChatImage(url: String, part: MultipartBody.Part, dialog: LoadingDialog, type: Int, listener: IWebResponse) {
        enqueue(webApi?.uploadChatImage(url, part, AppConstants.authHeaderV2), dialog, "Uploading...",
            { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** The direct conversation with that user: the one there is, or a new one. */
    fun createNewConversion(userId: String, dialog: LoadingDialog, type: Int, listener: IWebResponse) {
        enqueue(webApi?.createNewConversionId(action("?" + WebServices.CREATE_NEW_CONVERSION + "&user_id=" + userId), AppConstants.authHeaderV2),
            dialog, "Loading...", { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** A new group of that name with the users (ids joined by commas) and the user. */
    fun createGroup(name: String, userIds: String, dialog: LoadingDialog, type: Int, listener: IWebResponse) {
        val url = action(WebServices.CREATE_GROUP + "&grp_name=" + URLEncoder.encode(name, "UTF-8") + "&users=" + userIds)
        enqueue(webApi?.createNewGroup(url, AppConstants.authHeaderV2), dialog, "Creating group...",
            { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    fun addUserInGroup(conversationId: String, userIds: String, dialog: LoadingDialog, type: Int, listener: IWebResponse) {
        val url = action(WebServices.ADD_USER_IN_GROUP + "&c_id=" + conversationId + "&users=" + userIds)
        enqueue(webApi?.addUserInGroup(url, AppConstants.authHeaderV2), dialog, "Adding members...",
            { listener.onSuccessResponse(it, type) }, listener::onFailureResponse)
    }

    /** WebCalls' request, with the dialog shown until the answer. */
    private fun <T : Any> enqueue(call: Call<T>?, dialog: LoadingDialog?, title: String, onSuccess: (T) -> Unit, onFailure: (String) -> Unit) {
        if (call != null) {
            dialog?.setDialogTitle(title)
            dialog?.show()
        }
        WebCalls().enqueue(call, { dialog?.hide(); onSuccess(it) }, { dialog?.hide(); onFailure(it) })
    }
}
