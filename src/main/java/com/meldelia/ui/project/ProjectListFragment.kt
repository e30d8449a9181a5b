/*
 * Shows the current user's projects in a RecyclerView, with a search field and two spinners for
 * project and stage filters. init styles the toolbar and calls loadData, which wires up search,
 * creates the presenter and requests the first page with both filter ids at 0. The JSON reply
 * reaches onLoadProjects, which fills the list and, depending on changedFilter, rebuilds the
 * spinners. A spinner pick stores its id, closes the search and calls refreshData.
 */
package com.meldelia.ui.project

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.AdvocateProjects
import com.meldelia.model.AdvocateProjectsFiltersGeneric
import com.meldelia.model.AdvocateProjectsResults
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.SpinnerAdapter
import com.meldelia.web.WebKeys
import com.google.gson.Gson

import java.util.Locale

class ProjectListFragment : BaseFragment(), ProjectListView {
    private lateinit var mView: View
    private lateinit var mProjectListPresenter: ProjectListPresenter

    /**
     * Holds the last full result set from the server. The search watcher filters this list locally
     * instead of sending a request, and does nothing while it is null.
     */
    private var mProjectsList: ArrayList<AdvocateProjectsResults>? = null
    /**
     * Both ids start at -1, meaning that spinner has not yet reported a selection.
     */
    private var mProjectId = -1
    private var mStageId = -1
    private val mSalesRepId: String = AdvocatePreference.getStringValue("user_id", "").toString()
    /**
     * Records which spinner changed last: empty before any pick, then "project" or "stage".
     * onLoadProjects reads it to decide which spinners to rebuild.
     */
    private var changedFilter = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.activity_project_list, container, false)

        return mView

    }

    override fun init() {
        applyScreenTheme()
        loadData()
    }

    /**
     * Styles the shared navigation bar: hides the right-hand text, sets the title, and shows the
     * search icon tinted with the stored toolbar text color and a 200-pixel end margin.
     */
    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(requireView().findViewById(R.id.nl_project_list), 1, requireContext(), requireView().findViewById(R.id.iv_project_list_main))

        requireView().findViewById<View>(R.id.nl_project_list).findViewById<TextView>(R.id.textRight).visibility = View.GONE

        requireView().findViewById<View>(R.id.nl_project_list).findViewById<TextView>(R.id.textTitle).text = "Projects"

        val imgFind: ImageView? = requireView().findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)

        if (imgFind != null) {
            imgFind.visibility = View.VISIBLE
        }
        requireView().findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)?.setColorFilter(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "")!!))
        val imgFindLayout = requireView().findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)?.layoutParams as ConstraintLayout.LayoutParams
        imgFindLayout.marginEnd = 200
        imgFindLayout.rightMargin = 200
        requireView().findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)?.layoutParams = imgFindLayout

    }

    /**
     * Acts only if the search bar is open. Clearing the text fires the watcher with an empty
     * query, which every name contains, so the full list comes back before the reload.
     */
    private fun hideSearch() {
        if (requireView().findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility == View.VISIBLE) {
            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            requireView().findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.ed_projects_list_search)?.text?.clear()
            inputMethodManager.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.ed_projects_list_search)?.windowToken, 0)
        }
    }

    private fun loadData() {
        //save current Screen to local stack
        if (!WebKeys.localNavStack.contains("activity_project_list")) {
            WebKeys.localNavStack.add("activity_project_list")
        }

        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The icon toggles the search bar. Opening it focuses the field and asks for the keyboard.
        // Closing it clears the query, which restores the full list, and hides the keyboard.
        requireView().findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)?.setOnClickListener {
            if (requireView().findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility == View.GONE) {
                requireView().findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.ed_projects_list_search).requestFocus()
                inputMethodManager.showSoftInput(requireView().findViewById<EditText>(R.id.ed_projects_list_search), InputMethodManager.SHOW_IMPLICIT)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.ed_projects_list_search)?.text?.clear()
                inputMethodManager.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.ed_projects_list_search)?.windowToken, 0)
            }
        }

        requireView().findViewById<EditText>(R.id.ed_projects_list_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // Showing theFiltered List in the Recyclerview
                val listElement = mProjectsList
                if (listElement != null) {
                    // Case-insensitive substring match on first or last name. Both sides are
                    // lowercased with Locale.ROOT, so a query of "AN" matches any name containing
                    // "an" in any case.
                    val listElementFiltered = listElement.filter {
                        it.attributes.firstname.lowercase(Locale.ROOT).contains(s.toString().lowercase(Locale.ROOT)) || it.attributes.lastname.lowercase(Locale.ROOT).contains(s.toString().lowercase(Locale.ROOT))
                    }
                    // Filtering always starts from mProjectsList, so deleting characters widens
                    // the result again.
                    requireView().findViewById<RecyclerView>(R.id.rv_advocate_list).adapter = ProjectListAdapter(listElementFiltered, true)
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The presenter must exist before any spinner can call refreshData. The spinners are only
        // set up in onLoadProjects, which this first request triggers.
        mProjectListPresenter = ProjectListPresenter(this, mCustomDialog)
        val params = HashMap<String, String>()
        // The first request sends 0 for both filters, not the -1 kept in the fields. It asks for
        // page 1 with up to 50 results.
        params["project_id"] = "0"
        params["stage_id"] = "0"
        params["page"] = "1"
        params["page_size"] = "50"
        mProjectListPresenter.loadProjectList(mSalesRepId, params)
    }

    /**
     * Closes the loading dialog, parses the JSON into AdvocateProjects and keeps its results for
     * local search.
     */
    override fun onLoadProjects(data: String) {
        mCustomDialog.hide()
        val projects = Gson().fromJson(data, AdvocateProjects::class.java)

        mProjectsList = projects.results
        requireView().findViewById<RecyclerView>(R.id.rv_advocate_list).adapter = ProjectListAdapter(projects.results, true)

        if (projects.results.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_advocate_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout?>(R.id.ll_no_projects_stages_assigned)?.visibility = View.GONE
            requireView().findViewById<LinearLayout?>(R.id.ll_project_list_filters)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_advocate_list).visibility = View.GONE
            requireView().findViewById<LinearLayout?>(R.id.ll_no_projects_stages_assigned)?.visibility = View.VISIBLE
            // On an empty result, the filter row is hidden only when no filter id is positive.
            // After a filtered search returns nothing, the spinners stay visible so the filter can
            // be changed.
            if (mProjectId <= 0 && mStageId <= 0) {
                requireView().findViewById<LinearLayout?>(R.id.ll_project_list_filters)?.visibility = View.GONE
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_advocate_list).layoutManager = LinearLayoutManager(requireContext())

        // On the first load both spinners are built. After a project pick only the stage spinner
        // is rebuilt, from the newly returned stages. After a stage pick neither is rebuilt, so
        // both keep their selection.
        if (changedFilter == "") {
            setProjectFilter(projects.filters.projects)
            setStageFilter(projects.filters.stages)
        } else if (changedFilter == "project") {
            setStageFilter(projects.filters.stages)
        }
    }

    /**
     * Fills the project spinner from a copy of the options. A pick stores that option's value as
     * mProjectId, marks a project change, closes the search and reloads.
     */
    private fun setProjectFilter(projects: ArrayList<AdvocateProjectsFiltersGeneric>) {
        val listProjects = ArrayList<AdvocateProjectsFiltersGeneric>()
        listProjects.addAll(projects)

        val objSpinner = SpinnerAdapter(requireContext(), listProjects, R.layout.spinner_filter_item)
        objSpinner.setDropDownViewResource(R.layout.spinner_filter_dropdown_item)
        requireView().findViewById<Spinner>(R.id.sp_select_projects_filter).adapter = objSpinner

        requireView().findViewById<Spinner>(R.id.sp_select_projects_filter).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mProjectId = listProjects[position].value
                changedFilter = "project"
                hideSearch()
                refreshData()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Works like setProjectFilter but uses the plain spinner layouts. A pick sets mStageId and
     * marks a stage change.
     */
    private fun setStageFilter(stages: ArrayList<AdvocateProjectsFiltersGeneric>) {
        val listStages = ArrayList<AdvocateProjectsFiltersGeneric>()
        listStages.addAll(stages)

        val objSpinner = SpinnerAdapter(requireContext(), listStages, R.layout.spinner_item)
        objSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.sp_select_stages_filter).adapter = objSpinner

        requireView().findViewById<Spinner>(R.id.sp_select_stages_filter).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mStageId = listStages[position].value
                changedFilter = "stage"
                hideSearch()
                refreshData()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun refreshData() {
        val params = HashMap<String, String>()
        params["project_id"] = mProjectId.toString()
        params["stage_id"] = mStageId.toString()
        params["page"] = "1"
        params["page_size"] = "50"

        // No request is sent until both spinners have set an id. For example, with mProjectId 4
        // and mStageId -1, nothing is sent.
        if (mProjectId >= 0 && mStageId >= 0) {
            mProjectListPresenter.loadProjectList(mSalesRepId, params)
        }
    }
}
