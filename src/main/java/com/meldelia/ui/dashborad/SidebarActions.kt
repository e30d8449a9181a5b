/*
 * Declares selecting the first card, a card by index, or clearing.
 */
package com.meldelia.ui.dashborad

interface SidebarActions {
    fun selectFirst()
    fun selectCard(index: Int)
    fun cleanSelected()
}
