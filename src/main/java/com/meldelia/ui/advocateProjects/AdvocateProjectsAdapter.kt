/*
 * Pages one fragment per project in a view pager, titled with the project name, and only the
 * visible page is resumed. instantiateItem and destroyItem keep a position-to-fragment map of the
 * pages that are currently alive.
 */
package com.meldelia.ui.advocateProjects

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.meldelia.model.SalesRepAdvocateProject

class AdvocateProjectsAdapter(fragmentManager: FragmentManager, val list: List<SalesRepAdvocateProject>) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Holds a page from instantiateItem until destroyItem removes it, keyed by position.
     */
    private val registeredFragments = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        return AdvocateProjectsSingleFragment(list[position])
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].attributes.project_name
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class may restore a saved fragment rather than calling getItem, so the map is
        // filled here.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }
}
