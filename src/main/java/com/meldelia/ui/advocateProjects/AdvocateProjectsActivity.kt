/*
 * Phone host: init wraps the activity's content view in an AdvocateProjectsScreen, and the
 * screen's back arrow just finishes the activity.
 */
package com.meldelia.ui.advocateProjects

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * An advocate's project timelines (phone): see AdvocateProjectsScreen.
 */
class AdvocateProjectsActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_advocate_projects

    override fun init() {
        AdvocateProjectsScreen(findViewById(android.R.id.content), supportFragmentManager, mCustomDialog) { finish() }
    }
}
