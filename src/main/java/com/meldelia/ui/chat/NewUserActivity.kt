package com.meldelia.ui.chat

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * New chat, new group or adding members to a group on a phone (NewUserFragment), with the extras
 * isGroupView and conversionId as its arguments.
 */
class NewUserActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_chat_host

    override fun init() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_chat_host, NewUserFragment().apply { arguments = intent.extras }).commitNow()
    }
}
