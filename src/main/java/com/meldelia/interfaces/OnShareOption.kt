package com.meldelia.interfaces

import com.meldelia.model.SharingList

/** A tap on a share channel; the second form carries the link to share. */
interface OnShareOption {
    fun onShareClick(content: SharingList)
    fun onShareClick(content: SharingList, linkString: String)
}
