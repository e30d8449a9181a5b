package com.meldelia.ui.contactus

/** The contact-us screen, as ContactUsPresenter drives it. */
interface ContactUsView {
    /** type 1: no contact at all (the form is hidden); 0: phones only. */
    fun showErrorLayout(message: String, type: Int)
    fun readContactSuccess(phones: List<String>)
    fun errorMessage(message: String)
    fun sendMailResponseMessage(message: String)
    fun populateContactSubjects(options: List<String>)
    fun showSubjectField()
}
