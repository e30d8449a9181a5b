package com.meldelia.ui.chat

import com.meldelia.model.UserListResult

/** What UserAndGroupPresenter reports: a conversation to open, the users, a group made or grown, an error. */
interface OnUserGroupView {
    fun onConversionId(conversion_id: String)
    fun onUserFilter(filterList: Any)
    fun onHideCreateGroupView()
    fun onErrorMessage(errorMessage: String)
    fun onGroupList()
    fun onUserList(userList: List<UserListResult>)
}
