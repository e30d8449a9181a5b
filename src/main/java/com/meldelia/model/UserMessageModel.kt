/*
 * Data class with an ArrayList of UserMessageList results and a success string; only error can be
 * reassigned.
 */
package com.meldelia.model

data class UserMessageModel(
    val result: ArrayList<UserMessageList>,
    val success: String,
    var error: String,
)
