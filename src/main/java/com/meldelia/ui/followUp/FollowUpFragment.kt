/*
 * Lists the follow-ups. onResume calls load, which first fetches the referral history, then, in
 * loadFollowUps, the follow-ups, and gives both to the adapter. The loading dialog stays up across
 * both requests until the second succeeds or either fails. Removing a follow-up updates the saved
 * list and reloads, and a row's lead opens in the lead screen for the current host.
 */
package com.meldelia.ui.followUp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.interfaces.IWebResponseCode
import com.meldelia.model.FollowUps
import com.meldelia.model.LeadHistory
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.leadsdetails.AddLeadActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebRetroFitHelper

/**
 * The sales rep's follow-ups (FollowUpActivity on a phone, followUpFragment in the tablet host),
 * with the referrals they belong to, so that a row opens its lead in the edit screen.
 */
class FollowUpFragment : Fragment(), FollowUpView {

    private lateinit var loadingDialog: LoadingDialog
    /**
     * A new WebApi from getRetrofitV2Instance on each access, while load uses
     * getRetrofitApiV2Instance.
     */
    private val webApi: WebApi? get() = WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_follow_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created here and used from onResume on, which comes after this.
        loadingDialog = LoadingDialog(requireActivity())
        view.findViewById<RecyclerView>(R.id.rv_follow_ups).layoutManager = LinearLayoutManager(requireContext())
    }

    /** Loaded again on every return, as an edited lead may have changed. */
    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        loadingDialog.setDialogTitle("Getting Follow-Ups...")
        loadingDialog.show()
        // Asks for the referral history with mlm "0" for the saved user.
        val params = hashMapOf("mlm" to "0", "user_id" to AdvocatePreference.getStringValue("user_id", "")!!)
        WebCalls().getReferralHistory(WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java), params, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) = loadFollowUps(body as LeadHistory)

            override fun onFailureResponse(errorMessage: String) = showError(errorMessage)
        })
    }

    private fun loadFollowUps(leads: LeadHistory) {
        WebCalls().getFollowUps(webApi!!, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                loadingDialog.hide()
                // The dialog is hidden before this check, so it does not stay up when the fragment
                // has left.
                if (!isAdded) return
                val json = Gson().toJson(body)
                // The raw list is saved as JSON before it is parsed.
                AdvocatePreference.saveStringValue("follow_up_list", json)
                val followUps = Gson().fromJson(json, Array<FollowUps>::class.java).toList()
                requireView().findViewById<RecyclerView>(R.id.rv_follow_ups).adapter = FollowUpAdapter(followUps, this@FollowUpFragment, leads)
                val empty = requireView().findViewById<View>(R.id.il_no_follow_up_message)
                // No follow-ups shows the no_follow_ups message; otherwise the message layout is
                // hidden.
                if (followUps.isEmpty()) AppConstants.setErrorLayoutVisible(empty, getString(R.string.no_follow_ups)) else empty.visibility = View.GONE
            }

            override fun onFailureResponse(errorMessage: String) = showError(errorMessage)
        })
    }

    private fun showError(errorMessage: String) {
        loadingDialog.hide()
        // The toast is skipped once the fragment is detached.
        if (isAdded) Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
    }

    override fun onRemoveFollowUp(leadId: Int, name: String) {
        WebCalls().removeFollowUp(webApi!!, object : IWebResponseCode {
            override fun onSuccessResponse(body: Any, type: Int) {
                // The saved list is updated even if the fragment has left; the toast and the
                // reload then need it attached.
                AppConstants.removeFollowFromJSON(leadId.toString())
                if (!isAdded) return
                Toast.makeText(requireContext(), "$name removed from Follow-Up list", Toast.LENGTH_SHORT).show()
                // Reloads both requests, so the list shows the removal.
                load()
            }

            override fun onFailureResponse(errorMessage: String, type: Int, httpCode: Int) = showError(errorMessage)

            override fun onFailureResponse(errorMessage: String) = showError(errorMessage)
        }, leadId, 5)
    }

    /** WebKeys.selectedLead is the row's lead, in edit mode. */
    override fun navigateToLead() {
        // The same host check as on the dashboard: the tablet host navigates, a phone starts
        // AddLeadActivity.
        if (requireActivity() is FragmentViewActivity) {
            findNavController().navigate(R.id.action_global_addLeadFragment)
        } else {
            startActivity(Intent(requireContext(), AddLeadActivity::class.java))
        }
    }
}
