package com.meldelia.model

/**
 * success is text ("1" means ok). result is non-null; subject_type 1 with a non-empty option list
 * shows the subject picker.
 */
data class ContactSubjects(
    val message: String?,
    val result: ContactSubjectsResult,
    val success: String
) {
    data class ContactSubjectsResult(
        val subject_type: Int,
        val subject_options: List<String>
    )
}
