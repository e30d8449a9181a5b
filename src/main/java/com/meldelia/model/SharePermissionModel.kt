/*
 * Groups a message, a SharePermissionResult and a success value typed as String.
 */
package com.meldelia.model

data class SharePermissionModel(
    val message: String,
    val result: SharePermissionResult,
    val success: String
)
