/*
 * Pairs a note's string id and type with its attributes payload.
 */
package com.meldelia.model

data class AccountNoteDetail(
    val id: String,
    val type: String,
    val attributes: AccountNoteAttributes
)
