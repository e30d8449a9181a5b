package com.meldelia.model

/**
 * Result of a utility-image upload. No field is read, so it may be null.
 */
data class UtilityImageResult(
    val utility_image: String?
)
