/*
 * Holds a first and last name with a list of project stages.
 */
package com.meldelia.model

data class AdvocateProjectsResultAttr(val firstname: String,
                                      val lastname: String,
                                      val project_stages: ArrayList<AdvocateProjectsResultStage>
)
