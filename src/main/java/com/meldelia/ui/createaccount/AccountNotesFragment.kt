/*
 * Fragment form of the notes screen. It inflates the same activity_account_notes layout and shows
 * WebKeys.advocateNotesList through AccountNotesAdapter, or an empty-state message when that list
 * is empty. onCreateView supplies the view, while init and applyScreenTheme look up everything
 * through requireView, so they must run only while that view exists. Back goes through the
 * navigation graph to the advocate info screen instead of finishing an activity.
 */
package com.meldelia.ui.createaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.database.DBHelper
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

class AccountNotesFragment : BaseFragment() {
    
    companion object {
        /**
         * JvmStatic lets Java code call AccountNotesFragment.newInstance(). It takes no arguments,
         * so the notes come only from WebKeys.
         */
        @JvmStatic
        fun newInstance() = AccountNotesFragment()
    }
    
    /**
     * requireView throws IllegalStateException if called before onCreateView has returned a view
     * or after that view is destroyed.
     */
    override fun init() {
        applyScreenTheme()
        // As in the activity, each branch hides the other view, so the list and the empty state
        // are never shown together.
        if (WebKeys.advocateNotesList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_account_notes_list).visibility = View.GONE
            AppConstants.setErrorLayoutVisible(requireView().findViewById(R.id.il_account_note_empty_view), "No note added yet")
        } else {
            requireView().findViewById<View>(R.id.il_account_note_empty_view).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_account_notes_list).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_account_notes_list).layoutManager =
                LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rv_account_notes_list).adapter = AccountNotesAdapter(
                WebKeys.advocateNotesList)
        }
    }

    private fun applyScreenTheme() {
        // Apply theme to navigation bar
        ComponentColor.setNavigationBarTheme( requireView().findViewById(R.id.il_account_note_navigation),
            1, mContext, requireView().findViewById(R.id.iv_account_note_background_image))
        requireView().findViewById<View>(R.id.il_account_note_navigation).findViewById<TextView>(R.id.textRight).visibility = View.GONE
        // The back arrow is made visible explicitly, and a tap navigates through the global action
        // to advocateInfoFragment.
        requireView().findViewById<View>(R.id.il_account_note_navigation).findViewById<ImageView>(R.id.imgBack).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.il_account_note_navigation).findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            findNavController().navigate(R.id.action_global_advocateInfoFragment)
        }
        // Same title lookup as the activity: the scr_title_notes key, the current company code,
        // and "Notes" as the last argument.
        requireView().findViewById<View>(R.id.il_account_note_navigation).findViewById<TextView>(R.id.textTitle).text =
            DBHelper.getTitleName("scr_title_notes", mCompanyCode, "Notes")
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activity_account_notes, container, false)
    }
    
    
}
