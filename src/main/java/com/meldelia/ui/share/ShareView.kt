package com.meldelia.ui.share

/** A screen with the share grid and the user's amounts, as SharePresenter drives it. */
interface ShareView {
    fun onShareAdapter(list: ArrayList<com.meldelia.model.SharingList>)
    fun onShowShareOptions()
    /** A MyNetworkUserModel. */
    fun onShareInformation(myNetworkUser: Any)
    fun onErrorMessage(errorMessage: String)
}
