/*
 * Groups one advocate's id and name with that advocate's project entries.
 */
package com.meldelia.model

import java.util.ArrayList

/**
 * showMore is the only mutable property; it defaults to false and still counts in equals and
 * hashCode.
 */
data class AdvocateProject(val advocateId: Int, val advocateName: String, val advocateProjects: ArrayList<AdvocateProjectDetails>, var showMore: Boolean = false) {

}
