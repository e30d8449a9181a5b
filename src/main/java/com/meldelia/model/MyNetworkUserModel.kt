/*
 * Pairs message and success strings with a single MyNetworkUserResult.
 */
package com.meldelia.model

data class MyNetworkUserModel(
    val message: String,
    val result: MyNetworkUserResult,
    val success: String
)
