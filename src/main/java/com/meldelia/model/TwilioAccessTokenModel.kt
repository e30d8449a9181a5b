/*
 * Data class of read-only fields: message and success strings plus an AccessTokenResult.
 */
package com.meldelia.model

data class TwilioAccessTokenModel(

    val message: String,
    val result: AccessTokenResult,
    val success: String

)
