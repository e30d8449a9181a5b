/*
 * Wraps one SalesRepSwitcherApiKeysJson value under the single nameValuePairs property.
 */
package com.meldelia.model

data class SalesRepSwitcherNameValuePairs(
    val nameValuePairs: SalesRepSwitcherApiKeysJson
)
