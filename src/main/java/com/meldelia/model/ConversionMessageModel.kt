/*
 * Holds a list of ConversionMessageList items together with a success string.
 */
package com.meldelia.model

data class ConversionMessageModel(
    val result: List<ConversionMessageList>,
    val success: String
)
