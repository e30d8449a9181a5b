/*
 * Keeps project and stage filter options in two lists of one shared option type.
 */
package com.meldelia.model

import java.util.ArrayList

data class AdvocateProjectsFilters(val projects: ArrayList<AdvocateProjectsFiltersGeneric>, val stages: ArrayList<AdvocateProjectsFiltersGeneric>)
