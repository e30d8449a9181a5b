/*
 * All four fields have defaults, so a button can be built from named arguments alone.
 */
package com.meldelia.model

data class ReferralBottomButton(
        val icon: String = "",
        val title: String = "",
        val iconImg: Int = 0,
        val key: String = ""
)
