package com.meldelia.ui.downtier

/** The down tiers screen, as DownTiersPresenter drives it. */
interface DownTiersView {
    fun showDownTiers(adapter: DownTiersAdapter)
    fun errorMessage(message: String)
}
