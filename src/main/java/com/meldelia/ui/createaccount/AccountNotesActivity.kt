/*
 * Shows the advocate's notes from WebKeys.advocateNotesList as a list, or an empty-state message
 * when there are none. init first themes the navigation bar and sets the title, then chooses
 * between the RecyclerView with an AccountNotesAdapter and the empty view. Every view is looked up
 * in the layout returned by getLayout.
 */
package com.meldelia.ui.createaccount

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.database.DBHelper
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

class AccountNotesActivity : BaseActivity() {

    override fun init() {
        applyScreenTheme()
        // Each branch hides the other view, so only the list or the empty state is visible.
        if (WebKeys.advocateNotesList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_account_notes_list).visibility = View.GONE
            AppConstants.setErrorLayoutVisible(findViewById(R.id.il_account_note_empty_view), "No note added yet")
        } else {
            findViewById<View>(R.id.il_account_note_empty_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_account_notes_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_account_notes_list).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_account_notes_list).adapter = AccountNotesAdapter(WebKeys.advocateNotesList)
        }
    }

    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(findViewById(R.id.il_account_note_navigation),
            1, this, findViewById(R.id.iv_account_note_background_image))
        // The right-side text action is hidden, and the back arrow closes the screen through
        // onBackPressed.
        findViewById<View>(R.id.il_account_note_navigation).findViewById<TextView>(R.id.textRight).visibility = View.GONE
        findViewById<View>(R.id.il_account_note_navigation).findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
        // The title is read through DBHelper under the scr_title_notes key for the current company
        // code, with "Notes" passed as the last argument.
        findViewById<View>(R.id.il_account_note_navigation).findViewById<TextView>(R.id.textTitle).text =
            DBHelper.getTitleName("scr_title_notes", mCompanyCode, "Notes")
    }
    override fun getLayout(): Int {
       return R.layout.activity_account_notes
    }
    
    
}
