package com.meldelia.interfaces

import okio.ByteString

/**
 * The chat room's socket events (AdvocateWebSocket); they arrive on OkHttp's threads.
 */
interface ChatListener {
    fun onConnect()
    fun onMessage(message: String)
    fun onMessage(data: ByteString)
    fun onDisconnect(code: Int, reason: String)
    fun onError(error: Throwable)
    fun onChatError(errorMessage: String, errorType: Int)
}
