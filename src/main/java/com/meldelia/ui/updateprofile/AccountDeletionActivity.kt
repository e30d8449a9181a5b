/*
 * Shows account deletion texts fetched by the presenter and sends a deletion request when the
 * submit button is pressed. init themes the navigation bar, creates the presenter, wires the
 * button and then asks for the texts. The presenter answers through the AdvocateDeletionView
 * callbacks below. A successful deletion shows its message in the same view as a failure and
 * disables the submit button, so it can't be sent again from this screen.
 */
package com.meldelia.ui.updateprofile

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.AdvocateDeletionDetailsResult
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * Shows the company's account deletion texts, then sends the user's deletion request.
 */
class AccountDeletionActivity : BaseActivity(), AdvocateDeletionView {

    private lateinit var accountDeletionPresenter: AccountDeletionPresenter

    override fun getLayout(): Int {
        return R.layout.activity_account_deletion
    }

    override fun init() {
        val navigationBar = findViewById<View>(R.id.navigationLayout)
        ComponentColor.setNavigationBarTheme(navigationBar, 1, this, null)
        navigationBar.findViewById<TextView>(R.id.textTitle).text = getString(R.string.delete_account)
        navigationBar.findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        // The presenter is assigned before the texts are requested at the end of init; reading
        // this lateinit field earlier would throw.
        accountDeletionPresenter = AccountDeletionPresenter(mCustomDialog, this)
        findViewById<Button>(R.id.btn_deletion_submit).setOnClickListener {
            // The ids are read on each click, not once in init, so the request carries whatever is
            // stored at that moment.
            val params = HashMap<String, String>()
            params["user_id"] = AdvocatePreference.getStringValue("user_id", "")!!
            params["company_id"] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!
            accountDeletionPresenter.deleteAdvocate(params)
        }
        accountDeletionPresenter.getDeletionTextDetails()
    }

    override fun onAdvocateDeletionDetails(result: AdvocateDeletionDetailsResult) {
        findViewById<TextView>(R.id.tv_deletion_title).text = result.title
        findViewById<TextView>(R.id.tv_deletion_description).text = result.description
    }

    override fun onFailure(message: String) {
        showMessage(R.id.tv_deletion_message, message)
    }

    override fun onAdvocateDeletionSuccessful(message: String) {
        // Reuses the failure path only to show the message in tv_deletion_message.
        onFailure(message)
        findViewById<Button>(R.id.btn_deletion_submit).isEnabled = false
    }
}
