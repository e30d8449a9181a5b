/*
 * Wraps a ReferralProductResult with a message and a success value, both strings.
 */
package com.meldelia.model

data class ReferralProductModel(
        val message: String,
        val result: ReferralProductResult,
        val success: String
)
