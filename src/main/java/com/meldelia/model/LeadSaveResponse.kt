/*
 * Describes a saved lead by id and type, with its attributes nested.
 */
package com.meldelia.model

data class LeadSaveResponse(
    val id: String,
    val type: String,
    val attributes: LeadSaveResponseAttributes,
)
