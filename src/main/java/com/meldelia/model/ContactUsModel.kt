/*
 * Bundles a message, a ContactResult and a success string into one value.
 */
package com.meldelia.model

data class ContactUsModel(
    val message: String,
    val result: ContactResult,
    val success: String
)
