package com.meldelia.model

/**
 * Bonus amounts block of the bonus response. No field is read, so both are nullable.
 */
data class Bonus(
    val verified: String?,
    val sold: String?
)
