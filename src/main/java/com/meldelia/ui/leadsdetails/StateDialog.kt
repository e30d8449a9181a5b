/*
 * Shows the given states as a picker in an AlertDialog built around an inflated list layout.
 * onCreateDialog gives a StateAdapter both the listener and the dialog, so one tap on a row
 * reports the choice and closes the dialog. The default arguments leave both the list and the
 * listener empty.
 */
package com.meldelia.ui.leadsdetails

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldelia.databinding.FragmentStatesListBinding
import com.meldelia.model.State

class StateDialog(
    private val referralStates: MutableList<State> = mutableListOf(),
    private val listener: StateDialogListener? = null
) : DialogFragment() {

    private lateinit var binding: FragmentStatesListBinding
    /**
     * Kept so the adapter can dismiss it once a state is picked.
     */
    private lateinit var mDialog: AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentStatesListBinding.inflate(LayoutInflater.from(context))

        val builder = AlertDialog.Builder(requireActivity())

        builder.setView(binding.root)

        mDialog = builder.create()

        binding.rvAddReferralStates.layoutManager = LinearLayoutManager(context)
        binding.rvAddReferralStates.adapter = StateAdapter(referralStates, listener!!, mDialog)

        return mDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog still on screen is closed before the listener check runs.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // One the framework makes again (a turn of the device) has no list or listener: it goes.
        if (listener == null) {
            showsDialog = false
            dismiss()
        }
    }
}
