package com.meldelia.model

/**
 * Twilio access token payload; nothing reads a field, so both are nullable.
 */
data class AccessTokenResult(
    val token: String?,
    val identity: String?
)
