/*
 * Wraps a reply whose result is a mutable list of DownTiesResultList entries, with message and
 * success strings.
 */
package com.meldelia.model

data class DownTiersModel(
    val message: String,
    val result: MutableList<DownTiesResultList>,
    val success: String
)
