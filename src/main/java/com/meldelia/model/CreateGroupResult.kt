package com.meldelia.model

/**
 * Result of creating a chat group. No field is read, so both are nullable.
 */
data class CreateGroupResult(
    val c_id: String?,
    val grp_id: String?
)
