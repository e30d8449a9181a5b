/*
 * Holds two strings, one named salesrep and one named advocate.
 */
package com.meldelia.model

data class SalesRepSwitcherApiKeysJson (val salesrep: String, val advocate: String)
