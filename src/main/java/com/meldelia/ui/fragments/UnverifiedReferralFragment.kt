/*
 * Shows one bucket of the user's referral history, chosen by the "flow" argument, in a list with a
 * name search. onCreateView inflates the view once, reads preferences and design colors, and
 * starts getLeadHistory. That call fetches every bucket, stores them in the shared WebKeys lists
 * and shows the bucket for this flow with setAdapter. It then wires the search box, and for
 * sales-rep users it also loads follow-ups before the loading dialog closes. onCreateView must run
 * first, because llLayoutView and mCustomLoadingDialog are lateinit and every other method uses
 * them.
 */
package com.meldelia.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.interfaces.InternetConnection
import com.meldelia.model.LeadHistory
import com.meldelia.model.ReferralDetails
import com.meldelia.ui.leadsdetails.ReferralHistoryAdapter
import com.meldelia.ui.leadsdetails.ReferralHistoryView
import com.meldelia.ui.leadsdetails.ReferralsSalesRepAdapter
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.viewmodel.ItemViewModel
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson

/**
 * Passes itself as the InternetConnection, so Retry can reload, and as the ReferralHistoryView
 * given to ReferralsSalesRepAdapter, which receives onFollowUp and onUnFollowUp.
 */
class UnverifiedReferralFragment : Fragment(), InternetConnection,ReferralHistoryView {

    /**
     * Once true, later onCreateView calls return the same llLayoutView without inflating it again
     * or repeating the first load.
     */
    private var initiated = false
    lateinit var llLayoutView: View

    private lateinit var itemViewModel: ItemViewModel

    private var isSalesRepUser = false
    private lateinit var advocateSalesRep: String
    lateinit var mCustomLoadingDialog: LoadingDialog
    /**
     * Read from the "flow" argument. Only "1" to "5" and "7" pick a list in getLeadHistory. A
     * missing argument becomes the text "null", which getCurrentList treats as the unverified
     * list.
     */
    var flow: String=""
    /**
     * Stays false until the first onResume, so that first resume does not repeat the load
     * onCreateView already started.
     */
    private var started: Boolean = false
    /**
     * Passed to both adapters. Flow "7" is checked after the share argument, so it overrides
     * "shareReferral".
     */
    private var referralType:String="default"
    /**
     * Copied from AppConstants once, at first creation. Only the value 3 makes the unconsented
     * list get stored, shown and searched.
     */
    private var tcpaSelected:Int=1
     /**
      * The position is the last argument that getLeadHistory gives to isInternetConnected, so 0
      * means a retry of that load.
      */
     override fun Retry(pos: Int) {
        if (pos==0) //call api
         getLeadHistory()
    }

    companion object {

        fun newInstance(): UnverifiedReferralFragment {
            return UnverifiedReferralFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if(!initiated) {
            initiated = true
            tcpaSelected = AppConstants.TCPASelected
            isSalesRepUser = AdvocatePreference.getBooleanValue("isSalesRepUser", false)
            // The !! throws if the preference returns null. The default "" is only the fallback
            // key value.
            advocateSalesRep = AdvocatePreference.getStringValue("advocate_salesrep", "")!!
            mCustomLoadingDialog = LoadingDialog(requireActivity())
            llLayoutView = inflater.inflate(R.layout.fragment_unverified_referral, container, false)
            // toString on a missing value gives "null" rather than throwing.
            flow=requireArguments().getString("flow").toString()
            val isShareRefferalHistory=requireArguments().getBoolean("isShareReferralHistory",false)
            if(isShareRefferalHistory)
                referralType="shareReferral"

            if(flow ==  "7") {
                referralType="unConsentedReferral"
            }
            Log.e("value: ", flow)
            if (!AppConstants.isSalesRepUserLogged(true)) {
                if (flow == "2") {

                    llLayoutView.findViewById<LinearLayout>(R.id.ll_bottom_verified_sold_amount).visibility = View.VISIBLE
                    llLayoutView.findViewById<TextView>(R.id.tv_unverified_earned_amount).text = if (advocateSalesRep == "1" && AppConstants.isIonSolarApp()) "$0.00" else "$" + String.format("%.2f", AdvocatePreference.getStringValue("verifiedTotal", "0")!!.toDouble())
                } else if (flow == "3") {
                    llLayoutView.findViewById<LinearLayout>(R.id.ll_bottom_verified_sold_amount).visibility = View.VISIBLE
                    llLayoutView.findViewById<TextView>(R.id.tv_unverified_earned_amount).text = if (advocateSalesRep == "1" && AppConstants.isIonSolarApp()) "$0.00" else "$" + String.format("%.2f", AdvocatePreference.getStringValue("soldTotal", "0")!!.toDouble())
                }
            }
            // Design colors come from preferences with an empty default. ComponentColor receives
            // whatever string is stored.
            val tab_color = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_COLOR.key, "")!!
            ComponentColor.setBackgroundColor(llLayoutView.findViewById<TextView>(R.id.tv_unverified_earned_title), tab_color)
            val toolbar_color = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "")!!

            ComponentColor.setBackgroundColor(llLayoutView.findViewById<TextView>(R.id.tv_unverified_earned_amount), toolbar_color)
            val toolbar_text_color = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "")!!

            ComponentColor.setTextColor(llLayoutView.findViewById<TextView>(R.id.tv_unverified_earned_amount), toolbar_text_color)

            val tab_text_color = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_TEXT_COLOR.key, "")!!
            ComponentColor.setTextColor(llLayoutView.findViewById<TextView>(R.id.tv_unverified_earned_title), tab_text_color)
            // The load only starts here. Its result arrives later through the callback, which
            // needs view to be non-null.
            getLeadHistory()
            initBindings()
        }
        // The ViewModel is scoped to the activity, so onFollowUp updates state shared with other
        // fragments of the same activity.
        itemViewModel = ViewModelProvider(requireActivity()).get(ItemViewModel::class.java)

        return llLayoutView
    }

    private fun initBindings() {

         // Clearing the text fires the watcher from bindSearch, which redraws the full list and
         // hides this icon.
         llLayoutView.findViewById<ImageView>(R.id.iv_referral_list_search_icon)?.setOnClickListener {
            requireView().findViewById<EditText>(R.id.ed_referrals_list_search).text.clear()

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on later resumes, but only on phones. Tablets keep the list they already show.
        if(started)
        {
            if(!isTablet())
            {
                getLeadHistory()
            }
        }
        else
        {
            started=true
        }

        // Every resume clears any query and closes the search bar, which toggleSearchBox opens
        // again.
        llLayoutView.findViewById<EditText>(R.id.ed_referrals_list_search)?.text?.clear()
        llLayoutView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_referral_list)?.visibility=View.GONE

    }

    /**
     * Builds a new adapter on every call, including every keystroke of the search. An empty list
     * hides the RecyclerView and shows the no_leads error layout instead.
     */
    private fun setAdapter(referrals: List<ReferralDetails>, isShowPrice: Boolean) {

        if (referrals.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.visibility = View.GONE
            if (requireView().findViewById<View>(R.id.il_no_referral_error_message)!=null)
                AppConstants.setErrorLayoutVisible(requireView().findViewById(R.id.il_no_referral_error_message), resources.getString(R.string.no_leads))
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.il_no_referral_error_message)?.visibility = View.GONE

            requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.layoutManager = LinearLayoutManager(context)
            // Sales reps get an adapter that calls back into this fragment for follow-ups. Other
            // users get the plain history adapter. Both receive referralType and the price flag.
            if (isSalesRepUser) {
                requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.adapter= ReferralsSalesRepAdapter(referrals,referralType,this)
                 if (requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.adapter != null) {
                    (requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.adapter as ReferralsSalesRepAdapter).setPriceFlag(isShowPrice)
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.adapter = ReferralHistoryAdapter(referrals,referralType)
                (requireView().findViewById<RecyclerView>(R.id.rv_unverified_referral_list)?.adapter as ReferralHistoryAdapter).setPriceFlag(isShowPrice)

            }
        }
 }

    private fun getLeadHistory() {

        // Loads only when a connection is present. This fragment and position 0 are passed so that
        // Retry can run the load again.
        if (AppConstants.isInternetConnected(requireActivity(), this, requireActivity().findViewById(android.R.id.content), 0)) {
            mCustomLoadingDialog.setDialogTitle("Getting Referral History...")
            mCustomLoadingDialog.show()
            val retrofit = WebRetroFitHelper.getRetrofitApiV2Instance()
            val apiInterface = retrofit?.create<WebApi>(WebApi::class.java)
            val webCalls = WebCalls()
            val params = HashMap<String, String>()
            // Sends "mlm" as "0" together with the stored user_id. If user_id is null, the !!
            // throws before the request is made.
            val skipMlm = "0"
            params["mlm"] = skipMlm
            params["user_id"] = AdvocatePreference.getStringValue("user_id", "")!!
            webCalls.getReferralHistory(apiInterface, params, object : IWebResponse {

                override fun onSuccessResponse(body: Any, type: Int) {
                    // a tab left before its referrals came has no view to show them in
                    if (view == null) return mCustomLoadingDialog.hide()
                    val leadHistory = body as LeadHistory
                    // If success is anything but "1", the lists keep their earlier contents and no
                    // adapter is set. Search binding and dialog handling below still run.
                    if (leadHistory.success.equals("1")) {
                        // Every bucket is reset before it is filled. The unconsented list is
                        // refilled only when tcpaSelected is 3 and the result has one, so
                        // otherwise it stays empty.
                        WebKeys.unverifiedReferralList = emptyList()
                        WebKeys.verifiedReferralList = emptyList()
                        WebKeys.soldReferralList = emptyList()
                        WebKeys.closedReferralList = emptyList()
                        WebKeys.workingReferralList = emptyList()
                        WebKeys.unConsentedReferralList = emptyList()
                        WebKeys.unverifiedReferralList = leadHistory.result.unverified
                        WebKeys.verifiedReferralList = leadHistory.result.verified
                        WebKeys.soldReferralList = leadHistory.result.sold
                        WebKeys.closedReferralList = leadHistory.result.closed
                        WebKeys.workingReferralList = leadHistory.result.working
                        // These totals feed the amount bar the next time this fragment builds its
                        // view.
                        AdvocatePreference.saveStringValue("verifiedTotal", leadHistory.result.verifiedTotal)
                        AdvocatePreference.saveStringValue("soldTotal", leadHistory.result.soldTotal)
                        if(tcpaSelected==3)
                            if(leadHistory.result.unconsented!=null)
                                WebKeys.unConsentedReferralList = leadHistory.result.unconsented!!

                        // Prices show for flows 2 and 3 only for users who are not sales reps and
                        // outside the isIonSolarApp build. Flow 4 always shows prices. Flows 1, 5
                        // and 7 never do.
                        when{

                            flow == "1" -> {
                                setAdapter(WebKeys.unverifiedReferralList, false)
        }

                            flow == "2" -> {
                                if (!AppConstants.isSalesRepUserLogged(true) && !AppConstants.isIonSolarApp()) {
                                    setAdapter(WebKeys.verifiedReferralList, true)
        } else {
                                    setAdapter(WebKeys.verifiedReferralList, false)
        }
    }

                            flow == "3" -> {
                                 if (!AppConstants.isSalesRepUserLogged(true) && !AppConstants.isIonSolarApp()) {
                                     setAdapter(WebKeys.soldReferralList, true)
        } else {
                                    setAdapter(WebKeys.soldReferralList, false)
        }
    }

                            flow == "4" -> {
                                 setAdapter(WebKeys.closedReferralList, true)
    }

                            flow == "5" -> {
                                setAdapter(WebKeys.workingReferralList, false)
    }
                            // An empty unconsented list skips setAdapter, so the view keeps
                            // whatever it showed before.
                            flow == "7" -> {
                                if(tcpaSelected==3) {
                                    if (WebKeys.unConsentedReferralList.isNotEmpty())
                                        setAdapter(WebKeys.unConsentedReferralList, false)
                                }
    }
    }
                    }

                    // For sales reps the dialog stays open until updateFollowersList finishes.
                    // Otherwise it closes right after binding search.
                    if (AppConstants.isSalesRepUserLogged(true)) {
                        updateFollowersList()
                        bindSearch()
                    } else {
                        bindSearch()
                        mCustomLoadingDialog.hide()
    }

                }

                override fun onFailureResponse(errorMessage: String) {
                    // Any failure shows a toast and hides the dialog through showErrorMessage.
                    showErrorMessage(errorMessage)
                }
            })

        }

    }


    /**
     * Uses getRetrofitV2Instance, not the ApiV2 instance used for history. The !! throws if that
     * instance is null.
     */
    private fun updateFollowersList() {
        val retrofit = WebRetroFitHelper.getRetrofitV2Instance()
        val apiInterface = retrofit?.create<WebApi>(WebApi::class.java)
        val webCalls = WebCalls()
        webCalls.getFollowUps(apiInterface!!, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                // Stores the whole response body as JSON under "follow_up_list" and only then
                // hides the dialog.
                AdvocatePreference.saveStringValue("follow_up_list", Gson().toJson(body))
                mCustomLoadingDialog.hide()
            }

            override fun onFailureResponse(errorMessage: String) {
                showErrorMessage(errorMessage)
            }
        })
    }
    /**
     * A message containing "unauthorized", in any letter case, logs the user out, but only on
     * tablets for logged-in sales reps.
     */
    fun showErrorMessage(errorMessage: String) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        mCustomLoadingDialog.hide()
        if(isTablet() && AppConstants.isSalesRepUserLogged(true)) {
            if(errorMessage.lowercase().contains("unauthorized"))
                AppConstants.userLogOut(requireContext(),mCustomLoadingDialog)

        }
    }
    /**
     * Opening shows the bar, focuses the field and requests the keyboard. Closing clears any text,
     * which redraws the full list through the watcher, hides the bar and hides the keyboard.
     */
    fun toggleSearchBox() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The bar is opened only when it exists and is GONE. Any other state takes the closing
        // branch.
        if (llLayoutView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_referral_list)!=null&&llLayoutView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_referral_list).visibility == View.GONE) {
            llLayoutView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_referral_list)?.visibility =
                View.VISIBLE

            llLayoutView.findViewById<EditText>(R.id.ed_referrals_list_search)?.requestFocus()
            imm.showSoftInput(
                llLayoutView.findViewById<EditText>(R.id.ed_referrals_list_search),
                InputMethodManager.SHOW_IMPLICIT
            )
        } else {

            if (llLayoutView.findViewById<EditText>(R.id.ed_referrals_list_search)?.text.toString() != "") {
                llLayoutView.findViewById<EditText>(R.id.ed_referrals_list_search)?.text?.clear()
            }
            llLayoutView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_referral_list)?.visibility =
                View.GONE

            imm.hideSoftInputFromWindow(
                llLayoutView.findViewById<EditText>(R.id.ed_referrals_list_search)?.windowToken,
                0
            )
        }
    }

    /**
     * Every text change re-reads getCurrentList, so the filter always runs against the full stored
     * bucket, not the last filtered result. Both redraw paths pass false as the price flag.
     */
    private fun bindSearch(){
        llLayoutView.findViewById<EditText>(R.id.ed_referrals_list_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val origList = getCurrentList()

                // A whitespace-only query such as "  " counts as empty and restores the full list.
                if(!s.isNullOrEmpty()&&!s.isBlank()) {
                    if(s.length>0) {
                        drawFiltered(s, origList)
                        llLayoutView.findViewById<ImageView>(R.id.iv_referral_list_search_icon)?.visibility=View.VISIBLE
                    }
                    else {
                        resetListDraw( origList)
                        llLayoutView.findViewById<ImageView>(R.id.iv_referral_list_search_icon)?.visibility=View.GONE
                    }

                }
                else {
                    resetListDraw( origList)
                    llLayoutView.findViewById<ImageView>(R.id.iv_referral_list_search_icon)?.visibility=View.GONE
                }
            }
        })
    }

    /**
     * Mirrors the flow mapping in getLeadHistory. Flow "7" without tcpaSelected 3, and any unknown
     * flow, fall back to the unverified list.
     */
    private fun getCurrentList():List<ReferralDetails>{

        return when {
            flow == "1" -> {
                WebKeys.unverifiedReferralList
            }
            flow == "2" -> {
                WebKeys.verifiedReferralList
            }
            flow == "3" -> {
                WebKeys.soldReferralList
            }
            flow == "4" -> {
                WebKeys.closedReferralList
            }
            flow == "5" -> {
                WebKeys.workingReferralList
            }
            flow == "7" -> {
                if(tcpaSelected==3)
                    WebKeys.unConsentedReferralList
                else
                    WebKeys.unverifiedReferralList
            }
            else -> {
                WebKeys.unverifiedReferralList
            }
        }
    }

    private fun resetListDraw(allList:List<ReferralDetails>){
        setAdapter(allList,false)
    }

    /**
     * Matches the trimmed, lowercased query as a substring of "first last". For example, "Ann S"
     * becomes "ann s", which matches "Anna Smith" ("anna smith") but not a query typed as "smith
     * anna".
     */
    private fun drawFiltered(s: CharSequence, allList: List<ReferralDetails>) {

        val newQuery = s.toString().trim().lowercase()
        val filteredList = mutableListOf<ReferralDetails>()

        for (item in allList) {

            val firstname = item.firstname.lowercase()
            val lastname = item.lastname.lowercase()
            val fullname = "$firstname $lastname"

            if (fullname.contains(newQuery))
                filteredList.add(item)
        }

        setAdapter(filteredList,false)
    }


    /**
     * Counts as a tablet only when the isTablet resource is true and WebKeys.disableTablet is
     * false.
     */
    private fun isTablet(): Boolean {
        return resources.getBoolean(R.bool.isTablet)&&!WebKeys.disableTablet
    }
    /**
     * Follow and unfollow both pass the lead id to the same updateFollowUp call.
     */
    override fun onFollowUp(leadId: String) {
       itemViewModel.updateFollowUp(leadId)
    }

    override fun onUnFollowUp(leadId: String) {
        itemViewModel.updateFollowUp(leadId)
    }
}
