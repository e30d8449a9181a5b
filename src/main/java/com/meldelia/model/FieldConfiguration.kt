package com.meldelia.model

/**
 * Only referrals_state_dropdown_enabled is nullable; callers must handle its null case.
 */
data class FieldConfiguration(
    val MandatoryFieldSettings: MutableList<MandatoryFieldSetting>,
    val phone_validate: Int,
    val referrals_state_dropdown_enabled: Int?
)
