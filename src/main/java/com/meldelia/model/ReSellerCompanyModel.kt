/*
 * Wraps a message string, a success value held as a String, and one ReSellerResult.
 */
package com.meldelia.model

data class ReSellerCompanyModel(
        val message: String,
        val result: ReSellerResult,
        val success: String
)
