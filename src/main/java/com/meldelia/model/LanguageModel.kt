package com.meldelia.model

/**
 * Reply of reslangdata: the label rows for one company and language. result may be null.
 */
data class LanguageModel(
    val message: String?,
    val result: List<SuResLanguage>?,
    val success: String?
)
