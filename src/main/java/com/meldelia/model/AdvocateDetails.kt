/*
 * Holds one advocate's contact, address, product and stage fields as non-null values, along with a
 * list of AdvocateReferralDetails.
 */
package com.meldelia.model

/**
 * referrals_count is its own Int, and nothing here keeps it equal to referrals.size; the generated
 * equals compares both.
 */
data class AdvocateDetails(val firstname: String,
                           val lastname: String,
                           val email: String,
                           val phone: String,
                           val photo: String,
                           val product_name: String,
                           val street1: String,
                           val street2: String,
                           val city: String,
                           val state: String,
                           val zip: String,
                           val referrals_count: Int,
                           val stage: String,
                           val referrals: List<AdvocateReferralDetails>)
