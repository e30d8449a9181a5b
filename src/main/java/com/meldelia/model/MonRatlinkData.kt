package com.meldelia.model

/**
 * One entry of Monlink_data or Ratlink_data. No field is read, so both are nullable.
 */
data class MonRatlinkData(
    val title: String?,
    val link: String?
)
