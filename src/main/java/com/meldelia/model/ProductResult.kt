package com.meldelia.model

/**
 * One product. No field is read, so both are nullable.
 */
data class ProductResult(
    val product_id: String?,
    val product_name: String?
)
