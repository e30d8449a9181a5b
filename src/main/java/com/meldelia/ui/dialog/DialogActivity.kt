/*
 * Hosts one dialog over a tablet layout, picked by the integer "dialog_type" extra that init
 * reads. init must build the DialogPresenter before executeDialog runs, because the account
 * switcher's callback uses it to show or hide the shared loading dialog. The logout confirmation
 * reports back through IDialogInterface: onYesClick acts only for pass type 2, while onNoClick
 * dismisses and closes the activity for any type.
 */
package com.meldelia.ui.dialog

import android.app.Dialog
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.ui.switchaccount.SwitchDialog
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ChangeLauncherIcon
import com.meldelia.utils.ConfirmationDialog

class DialogActivity : BaseActivity(), IDialogInterface {

    private lateinit var dialogPresenter: DialogPresenter
    private lateinit var changeLauncherIcon: ChangeLauncherIcon

    override fun getLayout(): Int {
        return R.layout.dialog_tablet_layout
    }

    override fun init() {
        // A missing extra gives 0, which matches no branch below, so no dialog opens.
        val dialogType = intent.getIntExtra("dialog_type", 0)
        dialogPresenter = DialogPresenter(mCustomDialog)
        executeDialog(dialogType)
    }

    // 2 asks to confirm logout, 3 opens the account switcher when several companies exist
    private fun executeDialog(dialogType: Int) {
        when (dialogType) {
            2 -> {
                // The pass type 2 given here is the value onYesClick checks before logging out.
                ConfirmationDialog(this, 2, this).openDialogForConfirmation("Are you sure, You want to logout?",
                        "Ok", "Cancel")
            }
            3 -> {
                // With zero or one company, nothing is shown.
                if (AppConstants.getCompanies("DialogActivity").size > 1) {
                    changeLauncherIcon = ChangeLauncherIcon(applicationContext, this)
                    SwitchDialog({ isChanged: Boolean, mCompanyCode: String ->
                        if (isChanged) {
                            // The chosen company code becomes the loading dialog's title while the
                            // switch runs.
                            dialogPresenter.showDialog(true, mCompanyCode)
                        } else {
                            dialogPresenter.showDialog(false)
                        }
                    }, changeLauncherIcon).show(supportFragmentManager, "")
                }
            }
        }
    }

    override fun onYesClick(mDialog: Dialog, passType: Int) {
        if (passType == 2) {
            mDialog.dismiss()
            AppConstants.userLogOut(this@DialogActivity, mCustomDialog)
        }
    }

    override fun onNoClick(mDialog: Dialog, passType: Int) {
        mDialog.dismiss()
        // The fade transition is set after finish so it applies to this activity's exit.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
