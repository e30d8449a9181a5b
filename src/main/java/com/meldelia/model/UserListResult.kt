package com.meldelia.model

/**
 * Chat contact. The names and role are lower-cased for search, so those four are non-null.
 */
data class UserListResult(
    val user_id: String,
    val firstname: String,
    val lastname: String,
    val role_name: String,
    val icon: String?
)
