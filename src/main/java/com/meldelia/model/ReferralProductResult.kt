/*
 * Holds three quote strings alongside a list of per-tier product results.
 */
package com.meldelia.model

data class ReferralProductResult (val bonus_quote: String, val products: List<ProductTierResult>, val sold_quote: String, val verified_quote: String )
