/*
 * Carries a company code and a user id, both kept as non-null strings.
 */
package com.meldelia.model

data class TrialHiddenValues (
    val companyCode: String,
    val userId: String
)
