/*
 * Shows one project's stages as a vertical list inside a pager page. The project is stored in the
 * fragment arguments as JSON and decoded lazily on first use, so a page rebuilt by the framework
 * shows the same data. The stages are copied into a list and passed with the project's progress
 * line colour to the stage adapter.
 */
package com.meldelia.ui.advocateProjects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.meldelia.R
import com.meldelia.interfaces.InternetConnection
import com.meldelia.model.SalesRepAdvocateProject
import com.meldelia.model.SalesRepAdvocateProjectStage
import kotlinx.android.synthetic.main.fragment_advocate_project_single.view.*

class AdvocateProjectsSingleFragment() : Fragment(), InternetConnection{

    // The project travels in the arguments, so a page the framework makes again keeps it.
    constructor(salesRepAdvocateProject: SalesRepAdvocateProject) : this() {
        arguments = bundleOf("project" to Gson().toJson(salesRepAdvocateProject))
    }

    // requireArguments throws if the fragment was built without arguments, as the no-argument
    // constructor alone leaves it.
    val salesRepAdvocateProject: SalesRepAdvocateProject by lazy {
        Gson().fromJson(requireArguments().getString("project"), SalesRepAdvocateProject::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_advocate_project_single, container, false)

        val listItem = ArrayList<SalesRepAdvocateProjectStage>()
        // Copies the stages into a new list that the adapter receives.
        salesRepAdvocateProject.attributes.project_stages.forEach {
            listItem.add(it)
        }

        val progressLineColor = salesRepAdvocateProject.attributes.progress_line_color

        // The safe call skips both setup steps when the layout lacks the list view.
        view.rv_project_stages?.adapter = AdvocateProjectStagesAdapter(listItem, progressLineColor)

        view.rv_project_stages?.layoutManager = LinearLayoutManager(requireContext())

        return view
    }

    // The interface's retry hook does nothing on this page.
    override fun Retry(pos: Int) {}

}
