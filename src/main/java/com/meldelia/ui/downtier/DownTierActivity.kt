/*
 * Shows the user's down tiers in a searchable list and delegates loading and filtering to
 * DownTiersPresenter, which calls back through DownTiersView. init themes the bar and search box
 * from stored design colours, then loads the list only if online, then attaches the search
 * watcher. When offline, the connectivity check can call Retry with the same tag 0, which repeats
 * the load. A loaded adapter swaps the empty layout for the list, and an error message does the
 * reverse.
 */
package com.meldelia.ui.downtier

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

class DownTierActivity : BaseActivity(), DownTiersView, InternetConnection {
    lateinit var mDownTiersPresenter: DownTiersPresenter
    override fun getLayout(): Int {
        return R.layout.activity_down_tier
    }

    override fun init() {
        // The presenter gets this activity as its view, so results return through showDownTiers or
        // errorMessage.
        mDownTiersPresenter = DownTiersPresenter(this, mCustomDialog)
        ComponentColor.setNavigationBarTheme(findViewById(R.id.il_down_tier_bar), 1, this@DownTierActivity, findViewById<ImageView>(R.id.iv_down_tier_main))

        AppConstants.addReferralFromAllScreen(findViewById<View>(R.id.il_down_tier_bar).findViewById<TextView>(R.id.ivAddReferral), this@DownTierActivity, mCustomDialog)
        findViewById<View>(R.id.il_down_tier_bar).findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        // The title comes from a DBHelper lookup keyed on "left_downtiers" and the current company
        // code.
        findViewById<View>(R.id.il_down_tier_bar).findViewById<TextView>(R.id.textTitle).text = DBHelper.getTitleName("left_downtiers", mCompanyCode, "DownTier")

        // The colour lookup defaults to an empty string; the !! throws only if it still returns
        // null.
        ComponentColor.setBackgroundColor(findViewById<RelativeLayout>(R.id.top_search_layout), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "")!!)
        ComponentColor.setSearchViewTextColor(this@DownTierActivity, findViewById<EditText>(R.id.edt_search), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "")!!)
        // The list loads before the watcher is attached, so the first fetch does not depend on any
        // typing.
        loadDownList()
        findViewById<EditText>(R.id.edt_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Every change passes the whole current text, not the changed part, to the
                // presenter.
                mDownTiersPresenter.searchContent(charSequence)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

    }

    private fun loadDownList() {
        // The 0 passed here is the tag that Retry checks; this activity is the InternetConnection
        // that receives it.
        if (AppConstants.isInternetConnected(this@DownTierActivity, this, findViewById<ConstraintLayout>(R.id.cl_down_tier_main), 0)) {
            mDownTiersPresenter.getUserDownTiers()
        }
    }

    override fun Retry(pos: Int) {
        if (pos == 0) {
            loadDownList()
        }
    }

    override fun showDownTiers(adapter: DownTiersAdapter) {
        findViewById<View>(R.id.il_down_tier_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_down_tier_list).visibility = View.VISIBLE
        // A new layout manager and adapter replace the old ones on each result.
        findViewById<RecyclerView>(R.id.rv_down_tier_list).layoutManager = LinearLayoutManager(this@DownTierActivity)
        findViewById<RecyclerView>(R.id.rv_down_tier_list).adapter = adapter
    }

    override fun errorMessage(message: String) {
        findViewById<RecyclerView>(R.id.rv_down_tier_list).visibility = View.GONE
        // The message is shown in the empty layout that showDownTiers hides.
        AppConstants.setErrorLayoutVisible(findViewById(R.id.il_down_tier_empty), message)
    }
}
