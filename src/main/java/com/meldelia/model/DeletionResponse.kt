/*
 * Wraps a deletion reply: a message, an untyped result and success as a string.
 */
package com.meldelia.model

data class DeletionResponse(
    val message: String,
    val result: Any,
    val success: String
)
