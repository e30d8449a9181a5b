package com.meldelia.model

/**
 * success is a Boolean, unlike the other replies; message explains a failure and may be null.
 */
data class VerificationResponse(
    val success: Boolean,
    val message: String?
)
