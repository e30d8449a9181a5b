/*
 * Receives the value and label of the state picked in StateDialog.
 */
package com.meldelia.ui.leadsdetails

interface StateDialogListener{

    fun onSelectState(value:String?, label: String?)
}
