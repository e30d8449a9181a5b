package com.meldelia.model

import kotlinx.serialization.Serializable

/**
 * Both values may be null and default to null, so kotlinx decoding accepts a missing key.
 */
@Serializable
data class State(
    val label: String? = null,
    val value: String? = null
)
