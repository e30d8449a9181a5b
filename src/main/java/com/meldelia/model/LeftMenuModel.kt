/*
 * Holds the left menu entries with a message and a success flag held as text.
 */
package com.meldelia.model

data class LeftMenuModel(val message: String, val result: List<LeftMenuResult>, val success: String)
