package com.meldelia.model

/**
 * One message of a conversation list. No field is read, so all are nullable.
 */
data class ConversionMessageList(
    val c_id: String?,
    val message: String?
)
