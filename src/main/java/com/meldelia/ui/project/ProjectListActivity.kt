/*
 * Shows the projects list screen. On start it themes the toolbar, wires up a search box and asks
 * ProjectListPresenter for page 1 of up to 50 unfiltered results. The presenter answers through
 * onLoadProjects with raw JSON, which is parsed, kept in mProjectsList and shown through
 * ProjectListAdapter. Choosing a project or stage spinner entry stores its id, hides search and
 * requests the list again with both ids. changedFilter records which spinner fired last, and
 * onLoadProjects uses it to decide which spinners to rebuild. The search box only filters the last
 * loaded list locally, by advocate name.
 */
package com.meldelia.ui.project

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.AdvocateProjects
import com.meldelia.model.AdvocateProjectsFiltersGeneric
import com.meldelia.model.AdvocateProjectsResults
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.SpinnerAdapter
import com.meldelia.web.WebKeys
import com.google.gson.Gson

class ProjectListActivity : BaseActivity(), ProjectListView {

    private lateinit var mProjectListPresenter:ProjectListPresenter
    /**
     * Latest results from the server. It is null until the first response arrives and is the
     * source the search box filters.
     */
    private var mProjectsList: ArrayList<AdvocateProjectsResults>? = null
    private var mView: View? = null
    /**
     * Selected filter ids, where -1 means nothing is picked yet. refreshData sends no request
     * while either one is still negative.
     */
    private var mProjectId: Int = -1
    private var mStageId: Int = -1
    /**
     * Read once when the activity is constructed and sent with every list request, so it stays
     * fixed for this screen.
     */
    private val mSalesRepId: String = AdvocatePreference.getStringValue(
        "user_id",
        ""
    ).toString()
    /**
     * Which spinner caused the pending request: empty for the first load, then "project" or
     * "stage". onLoadProjects reads it to choose which spinners to rebuild.
     */
    private var changedFilter: String = ""

    override fun getLayout(): Int {
        return R.layout.activity_project_list
    }

    override fun init() {
        applyScreenTheme()
        loadData()
    }

    /**
     * Configures the shared toolbar included as nl_project_list. It hides the right-hand text,
     * sets the title, makes back close the screen and shows a tinted search icon.
     */
    private fun applyScreenTheme(){
        ComponentColor.setNavigationBarTheme(
            findViewById<View>(R.id.nl_project_list),
            1,
            this,
            findViewById(R.id.iv_project_list_main)
        )
        findViewById<View>(R.id.nl_project_list).findViewById<TextView>(R.id.textRight).visibility=View.GONE
        findViewById<View>(R.id.nl_project_list).findViewById<TextView>(R.id.textTitle).text ="Projects"

        findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)?.visibility =
            View.VISIBLE

        findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)
            ?.setColorFilter(
                Color.parseColor(
                    AdvocatePreference.getStringValue(
                        WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key,
                        ""
                    )!!
                )
            )
        val params = findViewById<View>(R.id.nl_project_list)
            .findViewById<ImageView>(R.id.imgFind)
            ?.layoutParams as ConstraintLayout.LayoutParams
        // Layout margins are in pixels. Both marginEnd and rightMargin are set to 200 so the icon
        // moves in from the end whichever one the layout applies.
        params.marginEnd = 200
        params.rightMargin = 200
        findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)?.layoutParams = params
    }

    /**
     * Closes the search bar only if it is open, clearing its text and dismissing the keyboard.
     */
    private fun hideSearch(){
        if (findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility == View.VISIBLE) {
            val imm = getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility = View.GONE
            // Clearing fires onTextChanged with empty text, which matches every name and puts the
            // full last-loaded list back.
            findViewById<EditText>(R.id.ed_projects_list_search)?.text?.clear()
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.ed_projects_list_search)?.windowToken, 0)
        }
    }

    /**
     * Sets up search and the presenter, then fires the first request with project_id and stage_id
     * both "0", page 1 and page_size 50.
     */
    private fun loadData() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // The search icon toggles the bar. Opening it focuses the field and asks for the keyboard;
        // closing it clears the text and hides the keyboard, as hideSearch does.
        findViewById<View>(R.id.nl_project_list).findViewById<ImageView>(R.id.imgFind)
            ?.setOnClickListener {
                if (findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility == View.GONE) {
                    findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility =
                        View.VISIBLE
                    findViewById<EditText>(R.id.ed_projects_list_search).requestFocus()
                    imm.showSoftInput(findViewById<EditText>(R.id.ed_projects_list_search), InputMethodManager.SHOW_IMPLICIT)
                } else {
                    findViewById<RelativeLayout>(R.id.rl_top_search_layout_projects).visibility =
                        View.GONE
                    findViewById<EditText>(R.id.ed_projects_list_search)?.text?.clear()
                    imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.ed_projects_list_search)?.windowToken, 0)
                }
            }

        findViewById<EditText>(R.id.ed_projects_list_search)
            .addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Filters on every keystroke, case-insensitively, keeping rows whose first or last
                // name contains the typed text. For example, "ar" keeps first name "Mara" and last
                // name "Carr". Before the first response it does nothing.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(mProjectsList != null) {
                        val arrayFilterList = mProjectsList!!.filter { advocate ->

                            (advocate.attributes.firstname.lowercase().contains(s.toString().lowercase())
                                    || advocate.attributes.lastname.lowercase().contains(s.toString().lowercase()))
                        }
                        // A new adapter is installed each time, and mProjectsList itself is
                        // untouched, so deleting text brings rows back.
                        findViewById<RecyclerView>(R.id.rv_advocate_list).adapter = ProjectListAdapter(arrayFilterList)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        // Must exist before any spinner callback, since refreshData calls it. mCustomDialog comes
        // from BaseActivity.
        mProjectListPresenter = ProjectListPresenter(this, mCustomDialog)

        val params = HashMap<String, String>()
        params["project_id"] = "0"
        params["stage_id"] = "0"
        params["page"] = "1"
        params["page_size"] = "50"

        mProjectListPresenter.loadProjectList(mSalesRepId, params)
    }

    /**
     * Called by the presenter with the response body. It hides the loading dialog, then replaces
     * the list and possibly the filters.
     */
    override fun onLoadProjects(data: String) {
        mCustomDialog.hide()

        val respData = Gson().fromJson<AdvocateProjects>(data, AdvocateProjects::class.java)
        // Stored so that later searches filter this response rather than an earlier one.
        mProjectsList = respData.results

        findViewById<RecyclerView>(R.id.rv_advocate_list).adapter =
            ProjectListAdapter(respData.results)

        // With results, the list and filter row show; with none, the empty-state layout shows
        // instead.
        if (respData.results.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rv_advocate_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_projects_stages_assigned)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_project_list_filters)?.visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rv_advocate_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_projects_stages_assigned)?.visibility =
                View.VISIBLE
            // The filter row is hidden only when no filter id above zero is chosen. After a filter
            // yields nothing, the user can still change it.
            if (mProjectId <= 0 && mStageId <= 0) {
                findViewById<LinearLayout>(R.id.ll_project_list_filters)?.visibility = View.GONE
            }
        }

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_advocate_list).layoutManager = layoutManager

        // The first load builds both spinners, and a project change rebuilds only the stage
        // spinner from the new stage options. A stage change rebuilds neither, so the stage
        // spinner keeps its current adapter and selection.
        if (changedFilter == "") {
            setProjectFilter(respData.filters.projects)
            setStageFilter(respData.filters.stages)
        } else if (changedFilter == "project") {
            setStageFilter(respData.filters.stages)
        }
    }

    /**
     * Fills the project spinner from a copy of the response options. The listener indexes that
     * same copy, so a position maps to the entry the adapter shows.
     */
    private fun setProjectFilter(projects: ArrayList<AdvocateProjectsFiltersGeneric>) {

        val listProject = arrayListOf<AdvocateProjectsFiltersGeneric>()
        for (i in projects)
            listProject.add(i)

        val arrayAdapter = SpinnerAdapter(this, listProject, R.layout.spinner_filter_item)
        // Specify the layout to use when the list of choices appears
        arrayAdapter.setDropDownViewResource(R.layout.spinner_filter_dropdown_item)
        // Apply the adapter to the spinner
        findViewById<Spinner>(R.id.sp_select_projects_filter).adapter = arrayAdapter
        // Picking a project stores its value, marks the change as "project", closes search and
        // reloads with the current stage id.
        findViewById<Spinner>(R.id.sp_select_projects_filter).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    mProjectId = listProject[position].value
                    changedFilter = "project"
                    hideSearch()
                    refreshData()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            }
    }

    /**
     * Works the same as setProjectFilter but for stages, with its own item layouts. A pick marks
     * the change as "stage", so the response leaves both spinners as they are.
     */
    private fun setStageFilter(stages: ArrayList<AdvocateProjectsFiltersGeneric>) {
        val listStage= arrayListOf<AdvocateProjectsFiltersGeneric>()
        for (i in stages)
            listStage.add(i)


        val arrayAdapter = SpinnerAdapter(this, listStage, R.layout.spinner_item)
        // Specify the layout to use when the list of choices appears
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        // Apply the adapter to the spinner
        findViewById<Spinner>(R.id.sp_select_stages_filter).adapter = arrayAdapter
        findViewById<Spinner>(R.id.sp_select_stages_filter).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    mStageId = listStage[position].value
                    changedFilter = "stage"
                    hideSearch()
                    refreshData()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            }
    }

    /**
     * Requests page 1 again with the stored ids. For example, project 7 with stage still -1 sends
     * nothing; a request is made only once both ids are at least 0.
     */
    private fun refreshData() {
        val params = HashMap<String, String>()
        params["project_id"] = mProjectId.toString()
        params["stage_id"] = mStageId.toString()
        params["page"] = "1"
        params["page_size"] = "50"

        if (mProjectId >= 0 && mStageId >= 0) {
            mProjectListPresenter.loadProjectList(mSalesRepId, params)
        }
    }
}
