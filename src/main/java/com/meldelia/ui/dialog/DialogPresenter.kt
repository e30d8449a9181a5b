/*
 * Shows the injected loading dialog with a title, empty by default, or hides it; the title changes
 * only when showing.
 */
package com.meldelia.ui.dialog

import com.meldelia.utils.LoadingDialog

class DialogPresenter(var mLoadingDialog: LoadingDialog) {

    fun showDialog(show: Boolean, title: String = "") {
        if (show) {
            mLoadingDialog.setDialogTitle(title)
            mLoadingDialog.show()
        } else {
            mLoadingDialog.hide()
        }
    }
}
