/*
 * Pairs a user id with a followable type and id, plus creation and update timestamp strings.
 */
package com.meldelia.model

data class FollowUpPivot(
    val followable_type: String,
    val user_id: Int,
    val followable_id: Int,
    val created_at: String,
    val updated_at: String
)
