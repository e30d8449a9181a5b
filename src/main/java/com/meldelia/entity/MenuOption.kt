/*
 * Mutable menu entry holding colours, icon, label, position and integer dashboard and visibility
 * settings, all defaulted for no-argument construction.
 */
package com.meldelia.entity

data class MenuOption(
        var key: String = "",
        var bg_color: String = "",
        var icon: String = "",
        var label: String = "",
        var position: Int = 0,
        var show_on_dashboard: Int = 0,
        var text_color: String = "",
        var visibility: Int = 0
)
