package com.meldelia.interfaces

import android.app.Dialog

/**
 * passType is the type the dialog was opened with, so one listener can tell its dialogs apart.
 */
interface IDialogInterface {
    fun onYesClick(mDialog: Dialog, passType: Int)
    fun onNoClick(mDialog: Dialog, passType: Int)
}
