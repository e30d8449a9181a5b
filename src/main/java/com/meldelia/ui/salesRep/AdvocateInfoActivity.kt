package com.meldelia.ui.salesRep

import android.content.Intent
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.ui.advocateProjects.AdvocateProjectsActivity

/**
 * An advocate of the sales rep (phone): see AdvocateInfoScreen.
 */
class AdvocateInfoActivity : BaseActivity(), AdvocateInfoScreen.Host {

    override fun getLayout(): Int = R.layout.activity_advocate_info

    override fun init() {
        AdvocateInfoScreen(findViewById(android.R.id.content), mCustomDialog, this).show()
    }

    override fun openNotes() {
    }

    override fun openAccountNotes() {
    }

    override fun openChat() {
    }

    override fun openProjects() {
        startActivity(Intent(this, AdvocateProjectsActivity::class.java))
    }

    override fun goBack() = finish()
}
