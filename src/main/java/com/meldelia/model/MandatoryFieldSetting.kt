package com.meldelia.model

/**
 * code is the map key and field the label, so both are non-null. value 1 means mandatory
 * (null means not), is_visible 1 means shown.
 */
data class MandatoryFieldSetting(
    val code: String,
    val field: String,
    val value: Int?,
    val is_visible: Int
)
