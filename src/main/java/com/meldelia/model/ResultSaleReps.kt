package com.meldelia.model

/**
 * One sales rep. No field is read, so all are nullable.
 */
data class ResultSaleReps(
    val user_id: String?,
    val firstname: String?,
    val lastname: String?
)
