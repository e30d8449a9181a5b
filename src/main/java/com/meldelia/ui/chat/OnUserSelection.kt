package com.meldelia.ui.chat

import com.meldelia.model.UserListResult

/** A user row tapped: picked for a group (onUserSelected) or to chat with (onUserStartChat). */
interface OnUserSelection {
    fun onUserSelected(user: UserListResult, position: Int)
    fun onUserStartChat(user: UserListResult)
}
