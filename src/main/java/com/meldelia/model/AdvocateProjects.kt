/*
 * Wraps one page of result entries together with the pagination and filter data that go with it.
 */
package com.meldelia.model

import java.util.ArrayList

data class AdvocateProjects(val results: ArrayList<AdvocateProjectsResults>,
                            val pagination: AdvocateProjectsPagination,
                            val filters: AdvocateProjectsFilters)
