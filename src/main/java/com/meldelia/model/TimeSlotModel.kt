package com.meldelia.model

/**
 * A time of day the referral may be contacted at; isActiveTime marks the chosen one.
 */
data class TimeSlotModel(
    val timeSlotName: String,
    var isActiveTime: Boolean = false
)
