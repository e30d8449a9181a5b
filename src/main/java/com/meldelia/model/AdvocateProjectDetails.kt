/*
 * Pairs one project's name with its stage, both kept as plain strings.
 */
package com.meldelia.model

data class AdvocateProjectDetails(val projectName: String, val projectStage: String)
