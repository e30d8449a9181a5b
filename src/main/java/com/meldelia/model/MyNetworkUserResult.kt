package com.meldelia.model

/**
 * Amounts are Double and teamMembers Int; Gson accepts numbers or numeric strings for each.
 * how_app_works is a link that may be null.
 */
data class MyNetworkUserResult(
    val totalEarned: Double,
    val pendingAmt: Double,
    val teamMembers: Int,
    val how_app_works: String?
)
