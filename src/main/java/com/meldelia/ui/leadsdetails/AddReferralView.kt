/*
 * Declares the callbacks a screen implements to receive referral, advocate, state, note, message,
 * consent and field-setting results; the interface holds no state of its own.
 */
package com.meldelia.ui.leadsdetails

import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.model.NoteElement
import com.google.gson.internal.LinkedTreeMap
import org.json.JSONException
import org.json.JSONObject

interface AddReferralView {
    fun updateReferrals(leadId: String)
    fun ReferralAdded(addedReferral: String)
    fun updateAdvocateInfo(advocateName: String)
    fun setStates(response: ArrayList<LinkedTreeMap<String, Any?>>?)
    fun leadNoteDetails(list: List<NoteElement>?)
    fun successMessage(message: String?, type: Int?)
    fun ErrorMessage(errorMessage: String?)
    fun tcpaSelfConsentFlow(selfConsentMsg: String?, phoneNumber: String?)
    /**
     * This overload takes the raw lead result as JSON, and implementations may throw JSONException
     * while reading it.
     */
    @Throws(JSONException::class)
    fun tcpaSelfConsentFlow(leadResult: JSONObject?, phoneNumber: String?)
    fun FieldConfig(hashMapFieldConfig : HashMap<String, MandatoryFieldSetting>?)
}
