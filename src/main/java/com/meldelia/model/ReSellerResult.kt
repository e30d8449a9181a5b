/*
 * Pairs a list of ReSellerCompany entries with a single ReSellerDesign value.
 */
package com.meldelia.model

data class ReSellerResult(
    val companies: List<ReSellerCompany>,
    val design: ReSellerDesign
)
