/*
 * Callback through which the presenter delivers the project list as JSON text.
 */
package com.meldelia.ui.project

interface ProjectListView {
    fun onLoadProjects(data: String)
}
