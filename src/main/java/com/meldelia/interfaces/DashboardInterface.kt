/*
 * Callbacks a dashboard host implements: refresh, follow-up updates for one lead id, and showing
 * or hiding a message dialog.
 */
package com.meldelia.interfaces

interface DashboardInterface {

    fun onTriggerRefresh()

    fun onTriggerUpdateFollowUps(leadId: String)

    fun showDialogManual(msg: String)

    fun hideDialogManual()
}
