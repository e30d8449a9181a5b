/*
 * Wraps a rating settings result with message and success fields, both strings.
 */
package com.meldelia.model

data class ReviewSettingsResponse(val message: String,
                                  val result: RatingSettingsResult,
                                  val success: String)
