/*
 * Groups field settings; Gson reads the key MandatoryFieldSettings into mandatoryFieldSettings,
 * and referrals_state_dropdown_enabled may be null.
 */
package com.meldelia.model

import com.google.gson.annotations.SerializedName

data class FieldConfiguration(
    @SerializedName("MandatoryFieldSettings") val mandatoryFieldSettings: MutableList<MandatoryFieldSetting>,
    val phone_validate: Int,
    val referrals_state_dropdown_enabled: Int?
)
