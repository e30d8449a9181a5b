/*
 * Pairs a list of groups with a success flag held as text.
 */
package com.meldelia.model

data class GroupListModel(val result: List<GroupList>, val success: String)
