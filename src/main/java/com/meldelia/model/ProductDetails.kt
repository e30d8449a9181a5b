/*
 * Groups a message, a success value held as a String, and a list of product results.
 */
package com.meldelia.model

data class ProductDetails(
    val message: String,
    val result: List<ProductResult>,
    val success: String
)
