package com.meldelia.ui.followUp

/**
 * The follow-ups screen: removes a follow-up, and opens the lead a row selected.
 */
interface FollowUpView {
    fun onRemoveFollowUp(leadId: Int, name: String)
    fun navigateToLead()
}
