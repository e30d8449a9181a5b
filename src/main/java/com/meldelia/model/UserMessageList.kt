package com.meldelia.model

/**
 * One chat message. Every property is a var with a default, so UserMessageList() builds an
 * empty row that callers fill in; created is shown as-is.
 */
data class UserMessageList(
    var message: String = "",
    var conv_id: String = "",
    var type: String = "",
    var user_id: String = "",
    var username: String = "",
    var icon: String = "",
    var created: String = "",
    var dateChange: Boolean = false
)
