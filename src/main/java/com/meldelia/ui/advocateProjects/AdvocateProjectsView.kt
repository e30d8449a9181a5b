/*
 * Callback through which the presenter delivers the projects as JSON.
 */
package com.meldelia.ui.advocateProjects

interface AdvocateProjectsView {
    fun onLoadProjects(jsonArray: String)
}
