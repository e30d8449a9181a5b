package com.meldelia.model

/**
 * One inbox row. Both user_id and userId are read (room vs. contacts), so the server must send
 * both. chat_type 2 is a direct chat; unreadCounter "0" hides the badge.
 */
data class ChatInboxList(
    val c_id: String,
    val chat_type: Int,
    val grp_id: String,
    val grp_name: String,
    val user_id: String,
    val userId: String,
    val icon: String?,
    val time: String?,
    val unreadCounter: String,
    val type: String?,
    val message: String?,
    val hidefromchat: String
)
