/*
 * Wraps a list of ResultSaleReps with message and success fields, both strings.
 */
package com.meldelia.model

data class SalesRepModel (val message: String, val result : List<ResultSaleReps>, val success: String )
