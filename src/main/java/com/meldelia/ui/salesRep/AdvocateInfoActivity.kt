/*
 * Shows the advocate info layout as a full phone activity. init builds an AdvocateInfoScreen over
 * the content view, with this activity as its Host, and asks a NotesViewModel scoped to this
 * activity to refresh its note list. Each Host callback starts its own activity: notes with the
 * isAdvocate extra, account notes, the inbox with an advocate_id extra, or projects. Back just
 * finishes this activity.
 */
package com.meldelia.ui.salesRep

import android.content.Intent
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import androidx.lifecycle.ViewModelProvider
import com.meldelia.ui.advocateProjects.AdvocateProjectsActivity
import com.meldelia.ui.chat.InboxActivity
import com.meldelia.ui.createaccount.AccountNotesActivity
import com.meldelia.ui.leadsdetails.ShowNotesActivity
import com.meldelia.viewmodel.NotesViewModel
import com.meldelia.web.WebKeys

/**
 * An advocate of the sales rep (phone): see AdvocateInfoScreen.
 */
class AdvocateInfoActivity : BaseActivity(), AdvocateInfoScreen.Host {

    override fun getLayout(): Int = R.layout.activity_advocate_info

    override fun init() {
        AdvocateInfoScreen(findViewById(android.R.id.content), mCustomDialog, this).show()
        // the account notes list the advocate's notes as loaded here
        ViewModelProvider(this)[NotesViewModel::class.java].refreshNoteList(true)
    }

    override fun openNotes() {
        startActivity(Intent(this, ShowNotesActivity::class.java).putExtra("isAdvocate", true))
    }

    override fun openAccountNotes() {
        startActivity(Intent(this, AccountNotesActivity::class.java))
    }

    override fun openChat() {
        // The id is read from WebKeys.selectedTreeAdvocate at tap time, so it follows the advocate
        // picked last. For example, "57.0" is sent as "57".
        startActivity(Intent(this, InboxActivity::class.java).putExtra("advocate_id", WebKeys.selectedTreeAdvocate.replace(".0", "")))
    }

    override fun openProjects() {
        startActivity(Intent(this, AdvocateProjectsActivity::class.java))
    }

    override fun goBack() = finish()
}
