/*
 * Fragment form of the down-tier screen, using the same layout, presenter and view callbacks as
 * DownTierActivity. Views are found through requireView(), which throws if init or a callback runs
 * while the fragment has no view. mContext stands in for the activity context in the theming,
 * referral and connectivity calls. As in the activity, the list loads before the search watcher is
 * attached, and Retry with tag 0 repeats the load when the connection check fails.
 */
package com.meldelia.ui.downtier

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

class DownTierFragment : BaseFragment(), DownTiersView, InternetConnection {

    companion object {
        @JvmStatic
        fun newInstance(): DownTierFragment {
            return DownTierFragment()
        }
    }

    /**
     * Inflates the activity's layout, so the view ids used below are the same as in
     * DownTierActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_down_tier, container, false)
    }

    lateinit var mDownTiersPresenter: DownTiersPresenter
    override fun init() {
        // The fragment is the presenter's view, so presenter results must arrive while the
        // fragment's view still exists.
        mDownTiersPresenter = DownTiersPresenter(this, mCustomDialog)

        ComponentColor.setNavigationBarTheme(requireView().findViewById(R.id.il_down_tier_bar), 1, mContext, requireView().findViewById<ImageView>(R.id.iv_down_tier_main))

        AppConstants.addReferralFromAllScreen(requireView().findViewById<View>(R.id.il_down_tier_bar).findViewById<TextView>(R.id.ivAddReferral), mContext, mCustomDialog)

        // The title is looked up by "left_downtiers" and the current company code, the same as in
        // the activity.
        requireView().findViewById<View>(R.id.il_down_tier_bar).findViewById<TextView>(R.id.textTitle).text = DBHelper.getTitleName("left_downtiers", mCompanyCode, "DownTier")
        // The stored toolbar colours default to an empty string; the !! throws only on a null
        // result.
        ComponentColor.setBackgroundColor(requireView().findViewById<RelativeLayout>(R.id.top_search_layout), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "")!!)
        ComponentColor.setSearchViewTextColor(mContext, requireView().findViewById<EditText>(R.id.edt_search), AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "")!!)
        loadDownList()
        requireView().findViewById<EditText>(R.id.edt_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Each change sends the whole current search text to the presenter for filtering.
                mDownTiersPresenter.searchContent(charSequence)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

    }

    private fun loadDownList() {
        // Tag 0 links this connectivity check to the branch in Retry.
        if (AppConstants.isInternetConnected(mContext, this, requireView().findViewById<ConstraintLayout>(R.id.cl_down_tier_main), 0)) {
            mDownTiersPresenter.getUserDownTiers()
        }
    }

    override fun Retry(pos: Int) {
        if (pos == 0) {
            loadDownList()
        }
    }

    override fun showDownTiers(adapter: DownTiersAdapter) {
        requireView().findViewById<View>(R.id.il_down_tier_empty).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_down_tier_list).visibility = View.VISIBLE
        // The layout manager is rebuilt and the adapter replaced each time new results arrive.
        requireView().findViewById<RecyclerView>(R.id.rv_down_tier_list).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_down_tier_list).adapter = adapter
    }

    override fun errorMessage(message: String) {
        // The list is hidden and the message shown in the empty layout, the reverse of
        // showDownTiers.
        requireView().findViewById<RecyclerView>(R.id.rv_down_tier_list).visibility = View.GONE
        AppConstants.setErrorLayoutVisible(requireView().findViewById(R.id.il_down_tier_empty), message)
    }
}
