package com.meldelia.model

/**
 * Holds the id of a newly created conversation; it may be null.
 */
data class NewConversionResult(
    val c_id: String?
)
