/*
 * A dialog for switching the user to another company. A list row opens a login card prefilled with
 * the stored email. A successful login reports onResult(true, code) and then fetches that
 * company's settings through CompanyCodePresenter. When the design is stored, the new code is
 * saved and the launcher icon is changed. A failed fetch or an inactive company reports
 * onResult(false, "") and shows the error under the password field.
 */
package com.meldelia.ui.switchaccount

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.databinding.FragmentSwitchAccountListBinding
import com.meldelia.model.AdvocateUserCompaniesJson
import com.meldelia.model.ReSellerCompany
import com.meldelia.model.ReSellerDesign
import com.meldelia.ui.companycode.CompanyCodeActivity
import com.meldelia.ui.companycode.CompanyCodePresenter
import com.meldelia.ui.companycode.CompanyCodeView
import com.meldelia.ui.login.LoginPresenter
import com.meldelia.ui.login.LoginView
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ChangeLauncherIcon
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys

/**
 * Lists the user's companies; picking one asks for that company's login. After the login the
 * company's design is fetched, onResult(true, code) is told, and the launcher icon changes, which
 * restarts the app in the new company.
 */
class SwitchDialog(
    private val onResult: (isChanged: Boolean, companyCode: String) -> Unit,
    private val changeLauncherIcon: ChangeLauncherIcon
) : DialogFragment(), LoginView, CompanyCodeView {

    private lateinit var binding: FragmentSwitchAccountListBinding
    /**
     * "" until a row is tapped. showLogin sets it; logIn and setCompanyCodeData read it.
     */
    private var companyCode = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSwitchAccountListBinding.inflate(inflater, container, false)
        binding.rvMeldeliaList.layoutManager = LinearLayoutManager(requireContext())
        // A tapped company goes to showLogin, which only opens the card. Nothing is sent yet.
        binding.rvMeldeliaList.adapter = SwitchAdapter(AppConstants.getCompanies("SwitchDialog"), Typeface.DEFAULT) { showLogin(it) }
        // Cancel only hides the card. companyCode keeps the last pick.
        binding.btnLogInCancelSwitch.setOnClickListener { binding.mcvCompanyLoginSwitch.visibility = View.GONE }
        binding.btnLogInSwitch.setOnClickListener { logIn() }
        return binding.root
    }

    /** The list and the login card take the screen's width. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun showLogin(company: AdvocateUserCompaniesJson) {
        companyCode = company.nameValuePairs.company_code.toString()
        binding.tvLoginHeader.text = getString(R.string.switch_log_in_to, company.nameValuePairs.title)
        // Only the email is prefilled; the password field keeps whatever was typed.
        binding.edLoginEmailSwitch.setText(AdvocatePreference.getStringValue("email", ""))
        // Clears the previous company's login error before the card is shown.
        binding.tilLoginPassword.error = null
        binding.mcvCompanyLoginSwitch.visibility = View.VISIBLE
    }

    private fun logIn() {
        // Each attempt creates its own LoadingDialog. The email is trimmed, the password is sent
        // as typed.
        LoginPresenter(this, LoadingDialog(requireActivity())).onLoginServerCall(mapOf(
            "email" to binding.edLoginEmailSwitch.text.toString().trim(),
            "password" to binding.edLoginPasswordSwitch.text.toString(),
            "company_code" to companyCode))
    }

    override fun onLoginSuccessFully() {
        // The caller is told of success before the settings are fetched. If the fetch then fails,
        // onErrorMessage also reports onResult(false, "").
        onResult(true, companyCode)
        // The cast requires the host activity to be a BaseActivity. Any other activity throws
        // ClassCastException.
        CompanyCodePresenter(this, (requireActivity() as BaseActivity).mCustomDialog, true, true, CompanyCodeActivity.appType())
            .apply { showMessage() }
            .getFireBaseSetting(companyCode, isSplashScreen = false)
    }

    override fun onFailure(message: String) {
        binding.tilLoginPassword.error = message
    }

    override fun onWalletLoginResponse() {}

    /** The new company's design is stored: its icon, then a restart. */
    override fun setCompanyCodeData() {
        // The code is saved before the icon change, so the stored company is the new one when the
        // change runs.
        AdvocatePreference.saveStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, companyCode)
        changeLauncherIcon.changeLogo()
    }

    override fun lookDefaultCompanyLogo() {}

    override fun onErrorMessage(errorMessage: String) {
        // Errors from the settings fetch are shown under the password field, the same place as
        // login failures.
        onResult(false, "")
        onFailure(errorMessage)
    }

    override fun onPassSkipCompanyCode() {}

    override fun setReSellerDesign(designValue: ReSellerDesign?, companyNameAndLocation: List<ReSellerCompany>?) {}

    override fun showInactiveScreen() {
        // An inactive company is reported through the same path as a failed fetch.
        onErrorMessage(getString(R.string.inactive_company_message))
    }
}
