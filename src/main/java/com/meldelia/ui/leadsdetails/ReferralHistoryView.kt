package com.meldelia.ui.leadsdetails

/**
 * Told when a referral row's star followed or unfollowed its lead.
 */
interface ReferralHistoryView {
    fun onFollowUp(leadId: String)
    fun onUnFollowUp(leadId: String)
}

/** One option of a server dropdown (the states list): its "label" and "value". */
typealias DropdownOptionModel = com.google.gson.internal.LinkedTreeMap<String, Any?>
