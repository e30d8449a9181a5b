/*
 * Callbacks the presenter drives: company and reseller results, errors, the inactive-company
 * screen and skipping the code step.
 */
package com.meldelia.ui.companycode

import com.meldelia.model.ReSellerCompany
import com.meldelia.model.ReSellerDesign

interface CompanyCodeView {
    fun setCompanyCodeData()
    fun lookDefaultCompanyLogo()
    fun onErrorMessage(errorMessage: String)
    fun onPassSkipCompanyCode()
    fun setReSellerDesign(designValue: ReSellerDesign?, companyNameAndLocation: List<ReSellerCompany>?)
    fun showInactiveScreen()
}
