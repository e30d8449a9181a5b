/*
 * Pairs an id and a type string with one AdvocateProjectsResultAttr payload.
 */
package com.meldelia.model

data class AdvocateProjectsResults(val id:String,val type: String,  val attributes: AdvocateProjectsResultAttr)
