/*
 * Holds five independent observable values for screens that share this ViewModel: an action
 * string, two id strings, a profile email and a sidebar-complete flag. Each value has a setter
 * that writes a private MutableLiveData and a getter that returns it as read-only LiveData.
 */
package com.meldelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ItemViewModel: ViewModel() {
    private val actionMutable = MutableLiveData<String>()
    private val followUpMutable = MutableLiveData<String>()
    private val leadsMutable = MutableLiveData<String>()
    private val emailMutable = MutableLiveData<String>()
    private val sidebarSetMutable = MutableLiveData<Boolean>()

    /**
     * Setters assign value directly, so they must run on the main thread. Until a setter first
     * runs, observers of the matching getter receive nothing.
     */
    fun setAction(value: String) {
        actionMutable.value = value
    }
    fun getAction(): LiveData<String> {
        return actionMutable
    }

    fun updateFollowUp(leadId: String) {
        followUpMutable.value = leadId
    }
    fun getFollowUp(): LiveData<String> {
        return followUpMutable
    }

    fun updateLeads(leadId: String) {
        leadsMutable.value = leadId
    }
    fun getLeads(): LiveData<String> {
        return leadsMutable
    }

    fun updateProfileEmail(email: String) {
        emailMutable.value = email
    }
    fun getProfileEmail(): LiveData<String> {
        return emailMutable
    }

    fun setSidebarComplete(isSet:Boolean) {
        sidebarSetMutable.value = isSet
    }
    fun getSidebarComplete(): LiveData<Boolean> {
        return sidebarSetMutable
    }
}
