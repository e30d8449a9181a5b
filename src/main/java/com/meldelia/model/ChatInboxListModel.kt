/*
 * Immutable value pairing a list of ChatInboxList entries with a success string.
 */
package com.meldelia.model

data class ChatInboxListModel(
    val result: List<ChatInboxList>,
    val success: String
)
