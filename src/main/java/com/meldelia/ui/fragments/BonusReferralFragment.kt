/*
 * Loads the logged-in advocate's bonus payments with one getExtraPay call and shows them as a
 * list, with their summed total above it. The view is colored and the list gets its layout manager
 * first. The callback later sets the adapter and the total label, and shows the empty-state layout
 * when no bonus came back. A response that arrives after the fragment is detached is dropped.
 */
package com.meldelia.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.databinding.FragmentBonusReferralBinding
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.BonusHistory
import com.meldelia.model.ExtraPayModel
import com.meldelia.ui.leadsdetails.BonusAmountAdapter
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper

/**
 * The bonus tab of an advocate's referral history: the bonuses paid (affiliatebonus) and their
 * total.
 */
class BonusReferralFragment : Fragment() {

    private lateinit var binding: FragmentBonusReferralBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBonusReferralBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both colors come from stored design settings, and each has its own fallback when nothing
        // is stored.
        ComponentColor.setBackgroundColor(binding.tvBonusEarnedTitle, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TAB_COLOR.key, "#388E3C")!!)
        ComponentColor.setBackgroundColor(binding.tvBonusEarnedAmount, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_COLOR.key, "#1B5E20")!!)
        binding.rvBonusReferralList.layoutManager = LinearLayoutManager(requireContext())
        val webApi = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
        WebCalls().getExtraPay(webApi, AdvocatePreference.getStringValue("user_id", "")!!, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                // binding, getString and requireContext need an attached fragment, so a response
                // that arrives after the user has left the tab stops here.
                if (!isAdded) return
                // The result is written back to JSON and parsed again as a BonusHistory array,
                // whatever type it was first parsed into. A null result becomes an empty list.
                val bonuses = Gson().fromJson(Gson().toJson((body as ExtraPayModel).result ?: emptyList<Any>()), Array<BonusHistory>::class.java).toList()
                binding.rvBonusReferralList.adapter = BonusAmountAdapter(bonuses)
                // The total is rounded to two decimals. For example, amounts 10.5 and 4.25 give
                // "$14.75", and an empty list gives "$0.00".
                binding.tvBonusEarnedAmount.text = "$" + String.format("%.2f", bonuses.sumOf { it.amount })
                if (bonuses.isEmpty()) AppConstants.setErrorLayoutVisible(binding.ilNoBonusReferralErrorMessage.root, getString(R.string.no_bonus))
            }

            // A failure shows only a toast: the list stays empty and the empty-state message is
            // not shown.
            override fun onFailureResponse(errorMessage: String) {
                if (isAdded) Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
            }
        })
    }
}
