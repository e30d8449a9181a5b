/*
 * Immutable data class holding one rating-settings record: an enabled flag, an integer threshold,
 * five star labels, several message strings and ids.
 */
package com.meldelia.model

/**
 * created_at and updated_at are typed Any, so callers must check or cast them before use.
 */
data class RatingSettingsResult(
        val company_id: Int,
        val created_at: Any,
        val enabled: Boolean,
        val id: Int,
        val logo: String,
        val negative_message_1: String,
        val negative_message_2: String,
        val negative_submission_response: String,
        val opt_out_message: String,
        val positive_message_1: String,
        val positive_message_2: String,
        val star_label_1: String,
        val star_label_2: String,
        val star_label_3: String,
        val star_label_4: String,
        val star_label_5: String,
        val unsatisfactory_threshold: Int,
        val updated_at: Any
)
