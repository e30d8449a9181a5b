/*
 * Pairs a UserMessageList payload with a type string; neither may be null.
 */
package com.meldelia.model

data class SocketModel(
    val message: UserMessageList,
    val type: String,
)
