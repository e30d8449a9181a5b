/*
 * Each filter option holds an Int value, a display label and an Int selected field.
 */
package com.meldelia.model

data class AdvocateProjectsFiltersGeneric(val value: Int, val label: String, val selected: Int)
