/*
 * Immutable value grouping a message, a CompanyCodeResult and a success string together.
 */
package com.meldelia.model

data class CompanyCodeModel(
    val message: String,
    val result: CompanyCodeResult,
    val success: String
)
