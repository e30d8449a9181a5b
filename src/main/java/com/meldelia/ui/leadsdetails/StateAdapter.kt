/*
 * Lists the given states in a dialog's RecyclerView, one label per row. Tapping a row reports that
 * state's value and label to the listener, then closes the dialog passed in. The dialog's owner
 * therefore needs no click handling of its own.
 */
package com.meldelia.ui.leadsdetails

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.model.State

class StateAdapter(
    private val referralStates: MutableList<State>,
    private val listener: StateDialogListener,
    private val mDialog: AlertDialog
) :

    RecyclerView.Adapter<StateAdapter.StateHolder>() {

    /**
     * Holds no view fields; the row's text view is looked up on each bind.
     */
    class StateHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_referral_state, parent, false)
        return StateHolder(rowView)
    }


    override fun getItemCount(): Int = referralStates.size

    override fun onBindViewHolder(holder: StateHolder, position: Int) {
        val state = referralStates[position]
        holder.itemView.findViewById<TextView>(R.id.tv_item_referral_state).text = state.label

        // The handler is set again on every bind, so a recycled row reports the state it now
        // shows.
        holder.itemView.findViewById<TextView>(R.id.tv_item_referral_state).setOnClickListener {
            listener.onSelectState(state.value, state.label)
            mDialog.dismiss()
        }
    }

}
