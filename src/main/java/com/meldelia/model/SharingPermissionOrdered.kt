/*
 * Pairs a sharing key and title with integer enabled and order fields and raw timestamp strings.
 */
package com.meldelia.model

data class SharingPermissionOrdered(
    val id: Int,
    val company_id: Int,
    val key: String,
    val title: String,
    val enabled: Int,
    val order:Int,
    val created_at: String,
    val updated_at: String
)
