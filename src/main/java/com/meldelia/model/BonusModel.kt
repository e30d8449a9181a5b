package com.meldelia.model

/**
 * Reply of bonus: the advocate's dashboard data in result.
 */
data class BonusModel(
    val message: String,
    val result: BonusResult,
    val success: String
)
