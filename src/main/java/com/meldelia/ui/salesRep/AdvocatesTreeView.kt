package com.meldelia.ui.salesRep

/**
 * The advocates tree screens: onSuccess type 1 brings the tree, type 2 the leads.
 */
interface AdvocatesTreeView {
    fun onAdvocateSelection()
    fun onSuccess(response: Any, type: Int)
    fun showErrorMessage(errorMessage: String)
    fun onSelectLead(leadId: String, status: String)
}
