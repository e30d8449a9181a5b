/*
 * Holds one language key and value entry; every field is nullable and is_default is untyped Any.
 */
package com.meldelia.model

data class SuResLanguage(
    val added_on: String?,
    val company_code: Int?,
    val id: Int?,
    val is_default: Any?,
    val lang_code: String?,
    val lang_key: String?,
    val lang_label: String?,
    val lang_value: String?
)
