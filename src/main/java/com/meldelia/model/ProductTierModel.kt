/*
 * Groups a message, a success value held as a String, and a list of tier results.
 */
package com.meldelia.model

data class ProductTierModel(
    val message: String,
    val result: List<ProductTierResult>,
    val success: String
)
