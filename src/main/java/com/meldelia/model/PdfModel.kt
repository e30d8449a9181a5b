/*
 * Wraps a single file path string as an immutable value.
 */
package com.meldelia.model

data class PdfModel(
        val filePath: String
)
