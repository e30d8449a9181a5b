/*
 * Wraps a lead history result with a message and a success flag held as text.
 */
package com.meldelia.model

data class LeadHistory(
    val message: String,
    val result: LeadHistoryResult,
    val success: String,
)
