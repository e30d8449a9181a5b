/*
 * Names a project, its progress line color, and a mutable list of stages.
 */
package com.meldelia.model

data class SalesRepAdvocateProjectAttr (val project_name: String , val progress_line_color: String, val project_stages: ArrayList<SalesRepAdvocateProjectStage> )
