/*
 * Kotlinx-serializable label and value pair carrying a mutable list of State entries.
 */
package com.meldelia.model

import kotlinx.serialization.Serializable

@Serializable
data class StateCountries(
    val label: String,
    val value: String,
    val states: MutableList<State>
)
