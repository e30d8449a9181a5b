/*
 * Connects the chat screen to the chat web calls. It builds chat endpoint URLs and hands each
 * request to ChatWebCalls with itself as the callback. It tags each request with a type number: 1
 * for fetching messages, 2 for uploading an image. onSuccessResponse uses that number to choose
 * which view-controller callback receives the result.
 */
package com.meldelia.ui.chat.chatrooms

import android.util.Log

import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.UserMessageModel
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.ChatWebCalls
import com.meldelia.web.WebServices
import com.google.gson.Gson

import okhttp3.MultipartBody

import org.json.JSONObject

class ChatRoomPresenter(
    var mCustomLoadingDialog: LoadingDialog,
    var mViewController: ChatRoomViewController
) : IWebResponse {
    override fun onSuccessResponse(body: Any, type: Int) {
        Log.i("ChatRoomPresenter", "success body: $body")
        Log.i("ChatRoomPresenter", "success type: $type")
        if (type == 1) {
            // The body is re-serialized with Gson and parsed as JSON so the "error" key can be
            // checked whatever the body's runtime class.
            val jsonObj = JSONObject(Gson().toJson(body))
            if (jsonObj.has("error")) {
                mViewController.onChatErrorMessage(jsonObj.getString("error"))
            } else {
                // Smart cast; a body of any other class throws ClassCastException here.
                body as UserMessageModel
                // Only the exact string "success" counts; any other value shows the fixed error
                // text.
                if (body.success == "success") {

                    if (body.result.isEmpty()) {
                        mViewController.onChatMessage(ArrayList())
                    } else {
                        mViewController.onChatMessage(body.result)
                    }
                }else{
                    mViewController.onChatErrorMessage("Opp's Something Wrong")
                }
            }
        }
        else if (type == 2) {
            val jsonObj = JSONObject(Gson().toJson(body))
            if (jsonObj.has("error")) {
                Log.i("ChatRoomPresenter", "response has error")
                val emptyError = jsonObj.getString("error").isEmpty()
                // An empty error or the text "null" is replaced with a fixed upload message.
                if (emptyError || jsonObj.getString("error") == null || jsonObj.getString("error") == "null") {
                    mViewController.onChatErrorMessage("Problem to upload image")
                } else {
                    Log.i("ChatRoomPresenter", "response error: ${jsonObj.getString("error")}")
                    mViewController.onChatErrorMessage(jsonObj.getString("error"))
                }
            } else {
                // toString passes a nested result object on as its JSON text.
                mViewController.onImageUploadSuccessfully(jsonObj["result"].toString())
            }
        }
    }


    /**
     * Failures are only logged, so the view is never told.
     */
    override fun onFailureResponse(errorMessage: String) {
        Log.e("ChatRoomPresenter", "Error: $errorMessage")
    }

    fun getChatMessage(conversionId: String, isLoading: Boolean = false) {
        val url = WebServices.CHAT_URL+"?action=getMessagesV2&c_id=$conversionId"
        // Type 1 sends the response to the message branch of onSuccessResponse.
        ChatWebCalls().getChatMessages(url, mCustomLoadingDialog,isLoading, 1, this)
    }

    fun uploadImageOnServer(multiPart: MultipartBody.Part) {
        val url = WebServices.CHAT_URL+ "?action=uploadImageV2"
        // Type 2 sends the response to the image-upload branch of onSuccessResponse.
        ChatWebCalls().uploadChatImage(url, multiPart, mCustomLoadingDialog,2,this)
    }

}
