package com.meldelia.model

/**
 * Bonus history reply. Nothing calls it yet, so result is left untyped and may be null.
 */
data class ExtraPayModel(
    val message: String?,
    val result: Any?,
    val success: String?
)
