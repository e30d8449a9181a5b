package com.meldelia.model

/**
 * Reply of chat actions such as adding group members. No field is read, so all are nullable.
 */
data class SuccessModel(
    val success: String?,
    val message: String?,
    val error: String?
)
