package com.meldelia.websocket

import com.meldelia.interfaces.ChatListener
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Passes the chat socket's events to the room. A close the room asked for itself (code 1000) is
 * not reported as a disconnect, so leaving a room raises no "service unavailable" dialog.
 */
class AdvocateWebSocket(val code: Int, private val listener: ChatListener) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) = listener.onConnect()

    override fun onMessage(webSocket: WebSocket, text: String) = listener.onMessage(text)

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) = listener.onMessage(bytes)

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
        if (code != 1000) listener.onDisconnect(code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = listener.onError(t)
}
