/*
 * Sends the chat screen's user and group requests through ChatWebCalls and receives every reply
 * itself as the IWebResponse; each request carries one of four type codes. onSuccessResponse
 * routes on that code. The user list goes straight to the view. Every other reply is re-read as
 * JSON and must carry a success flag before the matching view callback runs. createGroup and
 * addUserInGroup check their input first, and on bad input they report an error without sending
 * anything.
 */
package com.meldelia.ui.chat

import com.google.gson.Gson
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.UserListResult
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.ChatWebCalls
import org.json.JSONObject

/**
 * The chat's user and group requests: the users, a direct conversation, a new group, new members.
 */
class UserAndGroupPresenter(private val view: OnUserGroupView, private val dialog: LoadingDialog) : IWebResponse {

    /**
     * ChatWebCalls hands these codes back as the type in onSuccessResponse, so they must stay
     * distinct.
     */
    private companion object {
        const val USERS = 1
        const val CONVERSATION = 2
        const val GROUP = 3
        const val MEMBERS = 4
    }

    /** The users one can chat with, less the members of conversationId ("0": none). */
    fun getUserList(conversationId: String) {
        // The view's onUserList receives the answer, cast in onSuccessResponse.
        ChatWebCalls().getUserList(USERS, this, dialog, true, "Loading...", conversationId)
    }

    fun createNewConversionId(user: UserListResult) {
        ChatWebCalls().createNewConversion(user.user_id, dialog, CONVERSATION, this)
    }

    fun createGroup(name: String, userIds: Collection<String>) {
        when {
            // A blank name is reported before an empty selection, so only the first problem is
            // shown.
            name.isBlank() -> view.onErrorMessage("Please enter a group name.")
            userIds.isEmpty() -> view.onErrorMessage("Please pick the group's members.")
            else -> ChatWebCalls().createGroup(name.trim(), userIds.joinToString(","), dialog, GROUP, this)
        }
    }

    fun addUserInGroup(conversationId: String, userIds: Collection<String>) {
        // User ids go out as one comma-joined string, e.g. {"4","9"} becomes "4,9".
        if (userIds.isEmpty()) view.onErrorMessage("Please pick the members to add.")
        else ChatWebCalls().addUserInGroup(conversationId, userIds.joinToString(","), dialog, MEMBERS, this)
    }

    /** A reply without "success":"1" brings its error (or message) to the view. */
    override fun onSuccessResponse(body: Any, type: Int) {
        if (type == USERS) {
            @Suppress("UNCHECKED_CAST")
            view.onUserList(body as List<UserListResult>)
            return
        }
        // The reply object is serialized with Gson and parsed again as a JSONObject, so its fields
        // are read by name whatever class ChatWebCalls returned.
        val reply = JSONObject(Gson().toJson(body))
        if (AppConstants.cleanFloat(reply.optString("success")) != "1") {
            // optString yields "" for a missing key, so "message" is used when "error" is missing
            // or empty.
            view.onErrorMessage(reply.optString("error").ifEmpty { reply.optString("message") })
            return
        }
        when (type) {
            // Here the reply must hold result.c_id; getJSONObject and getString throw
            // JSONException when either is missing.
            CONVERSATION -> view.onConversionId(AppConstants.cleanFloat(reply.getJSONObject("result").getString("c_id")))
            GROUP -> view.onHideCreateGroupView()
            MEMBERS -> view.onGroupList()
        }
    }

    /**
     * Failures take the same path as error replies, so the view shows them the same way.
     */
    override fun onFailureResponse(errorMessage: String) = view.onErrorMessage(errorMessage)
}
