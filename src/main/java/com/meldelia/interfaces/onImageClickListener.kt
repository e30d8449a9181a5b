package com.meldelia.interfaces

/** A tapped image ("img") or location ("location") row of a chat, with its message. */
interface onImageClickListener {
    fun onImageClick(imageUrl: String, type: String)
}
