package com.meldelia.ui.chat

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * The chat inbox on a phone (InboxFragment). Extra advocate_id: that advocate's chat opens at once.
 */
class InboxActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_chat_host

    override fun init() {
        supportFragmentManager.beginTransaction().replace(R.id.fl_chat_host, InboxFragment()).commitNow()
    }
}
