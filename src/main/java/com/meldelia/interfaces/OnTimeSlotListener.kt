/*
 * Tells the listener the name of the time slot picked.
 */
package com.meldelia.interfaces

interface OnTimeSlotListener {
    fun timeSlotSelected(timeSlotName: String)
}
