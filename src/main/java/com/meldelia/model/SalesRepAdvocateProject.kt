/*
 * Pairs an id and type string with one nested project attributes object.
 */
package com.meldelia.model

data class SalesRepAdvocateProject (val id: String, val type: String, val attributes: SalesRepAdvocateProjectAttr )
