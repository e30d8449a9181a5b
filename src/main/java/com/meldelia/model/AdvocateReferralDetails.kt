/*
 * Holds one referral's first and last name, parent, referral date as text, and an integer type.
 */
package com.meldelia.model

data class AdvocateReferralDetails(val firstname: String,
                          val lastname: String,
                          val parent: String,
                          val date_referred: String,
                          val type: Int)
