/*
 * Pairs message and success strings with a list of Result entries.
 */
package com.meldelia.model

data class NotificationModel(
    val message: String,
    val result: List<Result>,
    val success: String
)
