/*
 * Bundles SharingLinks and SharingPermission with a list of SharingPermissionOrdered entries that
 * may be null.
 */
package com.meldelia.model

data class SharePermissionResult(
    val sharing_links: SharingLinks,
    val sharing_permission: SharingPermission,
    val sharing_permission_ordered: List<SharingPermissionOrdered>?
)
