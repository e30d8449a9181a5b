/*
 * Pairs a project name with a stage name, both as plain strings.
 */
package com.meldelia.model

data class AdvocateProjectsResultStage(val project_name:String, val stage_name: String)
