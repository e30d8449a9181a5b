/*
 * Robolectric tests for ProjectListActivity as opened from the sales rep's menu: the project and
 * stage filter spinners, the name search, each advocate's stage rows with the Show All toggle, and
 * the AdvocateProjectsActivity timeline. A spinner's setSelection fires its selection event and
 * request later, so pick first waits for the expected names and then calls settled. settled waits
 * until the list's adapter instance has stayed the same for 30 checks in a row. Rows are read by
 * adapter position after laidOut forces a layout.
 */
package com.meldelia.ui.project

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.meldelia.R
import com.meldelia.model.AdvocateProjectsFiltersGeneric
import com.meldelia.ui.advocateProjects.AdvocateProjectsActivity
import com.meldelia.ui.salesRep.SalesRepTest
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ProjectListActivityTest : SalesRepTest() {

    private fun ProjectListActivity.list() = findViewById<RecyclerView>(R.id.rv_advocate_list).laidOut()

    private fun ProjectListActivity.row(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun ProjectListActivity.names() = (0 until list().adapter!!.itemCount).map {
        row(it).findViewById<TextView>(R.id.tv_advocate_name).text.toString()
    }

    /**
     * Joins each stage row's project name and stage label with a space, which gives entries such
     * as "Home Battery: Quote".
     */
    private fun View.stages() = findViewById<RecyclerView>(R.id.rv_advocate_project_list).laidOut().let { stages ->
        (0 until stages.adapter!!.itemCount).map {
            stages.findViewHolderForAdapterPosition(it)!!.itemView.let { row ->
                row.findViewById<TextView>(R.id.tv_project_name).text.toString() + " " + row.findViewById<TextView>(R.id.tv_project_stage_label).text
            }
        }
    }

    /**
     * Each spinner item must be an AdvocateProjectsFiltersGeneric; only its label is read.
     */
    private fun ProjectListActivity.options(id: Int) = findViewById<Spinner>(id).adapter.let { adapter ->
        (0 until adapter.count).map { (adapter.getItem(it) as AdvocateProjectsFiltersGeneric).label }
    }

    /** Waits until the spinners' own selection events and the requests they make are over. */
    private fun ProjectListActivity.settled() {
        var adapter = list().adapter
        var quiet = 0
        // Same adapter instance: quiet goes up. New adapter: it is remembered and quiet goes back
        // to 0. So a replacement at the 10th check needs 30 more unchanged checks. The && is
        // evaluated after also, so quiet is counted on every check.
        waitFor { (list().adapter === adapter).also { if (it) quiet++ else { adapter = list().adapter; quiet = 0 } } && quiet >= 30 }
    }

    /** Picks the option and waits for the list that the filter asks for. */
    private fun ProjectListActivity.pick(id: Int, label: String, names: List<String>) {
        findViewById<Spinner>(id).setSelection(options(id).indexOf(label))
        // Waits for the list this filter asks for before settling the events that follow it.
        waitFor { names() == names }
        settled()
    }

    private fun openProjects(): ProjectListActivity {
        val projects = start<ProjectListActivity>(openFromMenu(openHome(), "projects_sr"))
        // Waits for the first load of two advocates; settled then lets the spinners' first
        // selection events run their course.
        waitFor { projects.findViewById<RecyclerView>(R.id.rv_advocate_list).adapter?.itemCount == 2 }
        projects.settled()
        return projects
    }

    @Test
    fun projectsAreFilteredByProjectAndStageAndSearchedByName() {
        val projects = openProjects()
        assertEquals(listOf("Ava Stone", "Max Hale"), projects.names())
        assertEquals(listOf("All projects", "Rooftop Solar", "Home Battery", "EV Charger"), projects.options(R.id.sp_select_projects_filter))
        // With all projects chosen, the stage spinner lists 10 options.
        assertEquals(10, projects.options(R.id.sp_select_stages_filter).size)

        // search by name; closing the search shows all again
        projects.findViewById<View>(R.id.imgFind).performClick()
        projects.findViewById<EditText>(R.id.ed_projects_list_search).setText("ston")
        assertEquals(listOf("Ava Stone"), projects.names())
        projects.findViewById<View>(R.id.imgFind).performClick()
        assertEquals(listOf("Ava Stone", "Max Hale"), projects.names())

        // the stage options follow the project
        projects.pick(R.id.sp_select_projects_filter, "Home Battery", listOf("Ava Stone"))
        // Choosing a project narrows the stage options to that project's stages, placed after "All
        // stages".
        assertEquals(listOf("All stages", "Quote", "Delivery", "Hook-up"), projects.options(R.id.sp_select_stages_filter))
        assertEquals(listOf("Home Battery: Quote"), projects.row(0).stages())
        projects.pick(R.id.sp_select_projects_filter, "Rooftop Solar", listOf("Ava Stone", "Max Hale"))
        projects.pick(R.id.sp_select_stages_filter, "Site survey", listOf("Max Hale"))
        projects.pick(R.id.sp_select_stages_filter, "Inspection", listOf())
        // An empty result shows the no-stages panel while the filter bar stays visible.
        assertEquals(View.VISIBLE, projects.findViewById<View>(R.id.ll_no_projects_stages_assigned).visibility)
        assertEquals(View.VISIBLE, projects.findViewById<View>(R.id.ll_project_list_filters).visibility)

        projects.pick(R.id.sp_select_projects_filter, "All projects", listOf("Ava Stone", "Max Hale"))
    }

    @Test
    fun twoStagesShowUntilShowAllAndARecycledRowStartsCollapsed() {
        val projects = openProjects()
        val ava = projects.row(0)
        // Ava's row shows two stages while collapsed.
        assertEquals(listOf("Rooftop Solar: Installation", "Home Battery: Quote"), ava.stages())
        // one stage: one row and no "Show All"
        assertEquals(listOf("Rooftop Solar: Site survey"), projects.row(1).stages())
        // An advocate with one stage has no show-more toggle.
        assertEquals(View.GONE, projects.row(1).findViewById<View>(R.id.ll_advocate_project_list_show_more).visibility)

        val showMore = ava.findViewById<TextView>(R.id.tv_advocate_project_list_show_more)
        showMore.performClick()
        assertEquals(3, ava.stages().size)
        assertEquals("Show Less", showMore.text.toString())
        // the expanded row bound again to the one-stage advocate
        val adapter = projects.list().adapter as ProjectListAdapter
        // Binds the one-stage advocate at position 1 into Ava's expanded holder; the toggle must
        // hide.
        adapter.onBindViewHolder(projects.list().getChildViewHolder(ava) as ProjectListAdapterView, 1)
        assertEquals(View.GONE, ava.findViewById<View>(R.id.ll_advocate_project_list_show_more).visibility)
        // Binding Ava again must bring the row back collapsed, so the expanded state does not stay
        // with the holder.
        adapter.onBindViewHolder(projects.list().getChildViewHolder(ava) as ProjectListAdapterView, 0)
        assertEquals("Show All", showMore.text.toString())
        assertEquals(2, ava.stages().size)
    }

    @Test
    fun anAdvocateOpensItsProjectTimelines() {
        val projects = openProjects()
        projects.row(0).findViewById<View>(R.id.tv_advocate_name).performClick()
        // The intent that the name tap started is passed to buildActivity so the timeline gets its
        // extras.
        val controller = Robolectric.buildActivity(AdvocateProjectsActivity::class.java, shadowOf(projects).nextStartedActivity).setup()
        val timelines = controller.get()
        val tabs = timelines.findViewById<TabLayout>(R.id.tl_advocate_projects)
        // The three project tabs appear only after the timeline data loads.
        waitFor { tabs.tabCount == 3 }
        assertEquals(listOf("Rooftop Solar", "Home Battery", "EV Charger"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        // The ViewPager's first page builds its stage list later, so its presence is awaited.
        waitFor { timelines.findViewById<ViewPager>(R.id.vp_advocate_projects).findViewById<RecyclerView>(R.id.rv_project_stages) != null }
        val stages = timelines.findViewById<ViewPager>(R.id.vp_advocate_projects).findViewById<RecyclerView>(R.id.rv_project_stages).laidOut()
        val steps = (0 until 4).map { stages.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_stage_step).text.toString() }
        // A stage that has an entry date shows it after its name.
        assertEquals(listOf("Site survey", "Permit", "Installation Entered: 2026-11-20", "Inspection"), steps)
        // made again (a turn of the device), the screen keeps its pages
        val again = controller.recreate().get().findViewById<ViewPager>(R.id.vp_advocate_projects)
        // After recreation the page's stage list must come back with all four stages.
        waitFor { again.findViewById<RecyclerView>(R.id.rv_project_stages)?.adapter?.itemCount == 4 }
        assertEquals(4, again.findViewById<RecyclerView>(R.id.rv_project_stages).adapter!!.itemCount)
    }
}
