/*
 * Holds one left-menu entry's display settings; only visibility can be changed after construction.
 */
package com.meldelia.model

data class LeftMenuResult(
    val bg_color: String,
    val icon: String,
    val key: String,
    val label: String,
    val position: Int,
    val show_on_dashboard: Int,
    val text_color: String,
    var visibility: Int
)
