/*
 * Sends create, update, delete and list requests for notes that belong either to the selected lead
 * or to the selected advocate, and reports each outcome as a text message on one shared LiveData.
 * Each public method launches in viewModelScope and calls a private trigger. The trigger builds
 * its parameters from the selected ids held in WebKeys and hands them, with a callback, to a new
 * WebCalls object. A list refresh also stores the fetched notes back into WebKeys, so the
 * selection there must be set before any call.
 */
package com.meldelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.NoteModelV2
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson
import kotlinx.coroutines.launch

class NotesViewModel : ViewModel() {
    /**
     * All four operations write to this one channel, so an observer sees only the latest message
     * and can tell which call produced it only by its text.
     */
    val _response = MutableLiveData<String>()

    val response: LiveData<String>
    get() = _response

    /**
     * Built once per ViewModel instance; if getRetrofitV2Instance returns null, the null is passed
     * on to WebCalls as it is.
     */
    private val webApiV2: WebApi? = WebRetroFitHelper.getRetrofitV2Instance()?.create(
        WebApi::class.java)

    fun createNote(text: String, isAdvocate: Boolean) {
        viewModelScope.launch {
            triggerCreateNote(text, isAdvocate)
        }
    }

    private fun triggerCreateNote(text: String, isAdvocate: Boolean) {
        val requestParams = java.util.HashMap<String, String>()
        if (isAdvocate){
            // replace removes every ".0" substring, so a stored advocate id of "42.0" is sent as
            // "42".
            requestParams["advocateId"] = WebKeys.selectedTreeAdvocate.replace(".0","")
        } else {
            // With no selected lead the safe call yields null, and toString turns it into the text
            // "null", which is then sent as the lead id.
            requestParams["leadId"] = WebKeys.selectedLead?.lead_id.toString()
        }
        requestParams["content"] = text

        WebCalls().createNote(webApiV2, requestParams, isAdvocate, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                _response.value = "Note was created correctly"
            }

            override fun onFailureResponse(errorMessage: String) {
                _response.value = "Failed on note creation: $errorMessage"

            }
        })
    }

    fun updateNote(text: String, noteId: String, isAdvocate: Boolean) {
        viewModelScope.launch {
            triggerUpdateNote(text, noteId, isAdvocate)
        }
    }

    private fun triggerUpdateNote(text: String, noteId: String, isAdvocate: Boolean) {
        val requestParams = java.util.HashMap<String, String>()
        if (isAdvocate){
            requestParams["advocateId"] = WebKeys.selectedTreeAdvocate.replace(".0","")
        } else {
            requestParams["leadId"] = WebKeys.selectedLead?.lead_id.toString()
        }
        requestParams["noteId"] = noteId
        requestParams["content"] = text

        WebCalls().updateNote(webApiV2, requestParams, isAdvocate, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                _response.value = "Note was updated correctly"
            }

            override fun onFailureResponse(errorMessage: String) {
                _response.value = "Failed on update note: $errorMessage"

            }
        })
    }

    fun refreshNoteList(isAdvocate: Boolean) {
        viewModelScope.launch {
            triggerRefreshList(isAdvocate)
        }
    }

    private fun triggerRefreshList(isAdvocate: Boolean) {

        // The id is chosen the same way as in the other triggers, but it is passed as a plain
        // argument rather than in a parameter map.
        val id = if (isAdvocate) WebKeys.selectedTreeAdvocate.replace(".0", "")
        else WebKeys.selectedLead?.lead_id.toString()

        val webCalls = WebCalls()
        webCalls.getNotes(webApiV2, id, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                // The untyped body is serialized back to JSON and parsed as NoteModelV2, which
                // turns whatever object the call delivered into the typed model.
                val modelGet: NoteModelV2 = Gson().fromJson(
                    Gson().toJson(body),
                    NoteModelV2::class.java
                )
                // The notes go into the WebKeys list that matches the owner type before the
                // message is posted, so observers reacting to the message can read the refreshed
                // list.
                if (!isAdvocate) WebKeys.setLeadNotesList(modelGet.notes)
                else WebKeys.setAdvocateNotesList(modelGet.notes)
                _response.value = "Notes did refresh"
            }

            override fun onFailureResponse(errorMessage: String) {
                _response.value = "Failed to refresh notes: $errorMessage"
            }
        }, 1, isAdvocate)
    }

    fun deleteNote(noteId: String, isAdvocate: Boolean) {
        viewModelScope.launch {
            triggerDeleteNote(noteId, isAdvocate)
        }
    }

    private fun triggerDeleteNote(noteId: String, isAdvocate: Boolean) {
        val requestParams = java.util.HashMap<String, String>()
        if (isAdvocate) {
            requestParams["advocateId"] = WebKeys.selectedTreeAdvocate.replace(".0", "")
        } else {
            requestParams["leadId"] = WebKeys.selectedLead?.lead_id.toString()
        }
        // Unlike create and update, no content is sent, only the owner id and the note id.
        requestParams["noteId"] = noteId
        val webCallV2 = WebCalls()
        webCallV2.removeNote(webApiV2, requestParams, isAdvocate, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                _response.value = "Note was deleted"
            }

            override fun onFailureResponse(errorMessage: String) {
                _response.value = "Failed on update note: $errorMessage"

            }
        })
    }
}
