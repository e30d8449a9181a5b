/*
 * Data class of read-only fields: a list of UserListResult plus a success string.
 */
package com.meldelia.model

data class UserListModel(
    val result: List<UserListResult>,
    val success: String
)
