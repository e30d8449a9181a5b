/*
 * Holds the fields of a chat notification; every field except sender may be null.
 */
package com.meldelia.model

data class notificationChatBody(
    val active_flag: Float?,
    val c_id: Float?,
    val con_name: String?,
    val crt_date: Double?,
    val grp_id: Float?,
    val type: Float?,
    val last_message_time: String?,
    val sender: String
)
