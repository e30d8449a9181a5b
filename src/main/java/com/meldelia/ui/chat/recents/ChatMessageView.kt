package com.meldelia.ui.chat.recents

/** The inbox and group lists' answers (ChatWebCalls). */
interface ChatMessageView {
    fun onChatSuccess(list: List<*>)
    fun onChatErrorMessage(errorMessage: String)
}
