package com.meldelia.model

/**
 * One bonus paid to the advocate (affiliatebonus).
 */
data class BonusHistory(
    val comment: String?,
    val transaction_on: String?,
    val amount: Double,
    val transaction_by_fullname: String?
)
