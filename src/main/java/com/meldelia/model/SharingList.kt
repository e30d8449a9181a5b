/*
 * Describes one share entry; if omitted, sharingOrder defaults to 0 and sharingEnabled to 1.
 */
package com.meldelia.model

data class SharingList(
    val sharingLink: String,
    val sharingPermission: String,
    val sharingName: String,
    val shareLogo: Int,
    val sharingLabel: String,
    val sharingOrder: Int = 0,
    val sharingEnabled: Int = 1
)
