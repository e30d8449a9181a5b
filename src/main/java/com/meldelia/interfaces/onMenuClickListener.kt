/*
 * Reports the tapped left-menu row with its position and item.
 */
package com.meldelia.interfaces

import com.meldelia.model.LeftMenuResult

interface onMenuClickListener {
    fun onMenuSelection(position: Int, item: LeftMenuResult)
}
