package com.meldelia.ui.chat.chatrooms

import com.meldelia.model.UserMessageList

/** What ChatRoomPresenter reports to the chat room. */
interface ChatRoomViewController {
    fun onChatMessage(list: ArrayList<UserMessageList>)
    fun onChatErrorMessage(errorMessage: String)
    fun onImageUploadSuccessfully(imageUrl: String)
}
