/*
 * Wraps a NewConversionResult; error has a default, so callers may leave it out.
 */
package com.meldelia.model

data class NewConversionModel(
    val result: NewConversionResult,
    val error: String = "",
    val success: String
)
