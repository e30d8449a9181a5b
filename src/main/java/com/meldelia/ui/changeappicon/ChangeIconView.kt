/*
 * Screen callbacks: keep the old icon, or activate one and disable others.
 */
package com.meldelia.ui.changeappicon

interface ChangeIconView {
    fun useOldIcon()
    fun updateNewIcon(activeName: String, disableNames: ArrayList<String>)
    fun showDialog()
    fun hideDialog()
}
