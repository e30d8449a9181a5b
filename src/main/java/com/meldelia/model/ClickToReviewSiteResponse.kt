/*
 * Holds a message, a result typed as Any, and a success string.
 */
package com.meldelia.model

data class ClickToReviewSiteResponse(
    val message: String,
    val result: Any,
    val success: String
)
