package com.meldelia.model

/**
 * One down-tier member. No field is read yet, so every value is nullable.
 */
data class DownTiesResultList(
    val user_id: String?,
    val firstname: String?,
    val lastname: String?,
    val email: String?
)
