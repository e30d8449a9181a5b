package com.meldelia.model

/**
 * One chat group row; only icon may be null.
 */
data class GroupList(
    val c_id: String,
    val grp_id: String,
    val grp_name: String,
    val icon: String?
)
