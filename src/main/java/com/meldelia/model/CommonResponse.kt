package com.meldelia.model

/**
 * success is text ("1" means ok); message is shown either way, so it is non-null.
 */
data class CommonResponse(
    val message: String,
    val success: String
)
