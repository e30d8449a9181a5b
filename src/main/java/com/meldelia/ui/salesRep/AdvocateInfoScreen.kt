/*
 * Fills the advocate info layout and forwards its button taps to a Host, which is the phone
 * activity or the tablet fragment. show first paints the name and counts from the advocate cached
 * in WebKeys. It then fetches the advocate's profile, and the answer overwrites the name and adds
 * contact details. The loading dialog is shown before the request and hidden in both the success
 * and the failure callback.
 */
package com.meldelia.ui.salesRep

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.meldelia.R
import com.meldelia.interfaces.IWebResponse
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import org.json.JSONObject

/**
 * The advocate info layout (phone and tablet): the advocate picked in the tree or the projects
 * list (WebKeys.selectedAdvocate), its profile from GET advocates/{id}, and the buttons to its
 * notes, account notes, chat and projects, which the host screen opens.
 */
class AdvocateInfoScreen(private val root: View, private val dialog: LoadingDialog, private val host: Host) : IWebResponse {

    interface Host {
        fun openNotes()
        fun openAccountNotes()
        fun openChat()
        fun openProjects()
        fun goBack()
    }

    /** The advocate's id without the ".0" of a number read as text. */
    val advocateId: String get() = WebKeys.selectedTreeAdvocate.replace(".0", "")

    fun show() {
        val navigation = root.findViewById<View>(R.id.nl_advocate_info)
        ComponentColor.setNavigationBarTheme(navigation, 1, root.context, null)
        navigation.findViewById<ImageView>(R.id.imgBack).setOnClickListener { host.goBack() }
        val advocate = WebKeys.selectedAdvocate
        navigation.findViewById<TextView>(R.id.textTitle).text = advocate?.fullName
        root.findViewById<TextView>(R.id.tv_advocate_info_name).text = advocate?.fullName
        // Each count falls back to 0 when no advocate is cached, so the string always gets two
        // numbers.
        root.findViewById<TextView>(R.id.tv_advocate_info_counts).text =
            root.context.getString(R.string.advocate_tree_counts, advocate?.count ?: 0, advocate?.projectCount ?: 0)
        root.findViewById<View>(R.id.btn_advocate_info_notes).setOnClickListener { host.openNotes() }
        root.findViewById<View>(R.id.btn_advocate_info_account_notes).setOnClickListener { host.openAccountNotes() }
        root.findViewById<View>(R.id.btn_advocate_info_chat).setOnClickListener { host.openChat() }
        root.findViewById<View>(R.id.btn_advocate_info_projects).setOnClickListener { host.openProjects() }
        dialog.show()
        // Passes this as the IWebResponse, so the answer comes back through onSuccessResponse or
        // onFailureResponse below. The type argument is not used.
        WebCalls().getAdvocate(WebRetroFitHelper.getRetrofitV2Instance()?.create(WebApi::class.java), advocateId, this)
    }

    override fun onSuccessResponse(body: Any, type: Int) {
        dialog.hide()
        // The body is converted to JSON with Gson and re-read with org.json. Only the first entry
        // of "advocates" is used. getJSONArray and getJSONObject throw JSONException when a key or
        // entry is missing.
        val attributes = JSONObject(Gson().toJson(body)).getJSONArray("advocates").getJSONObject(0).getJSONObject("attributes")
        // optString gives "" for a missing field, so a missing first name still leaves the leading
        // space before the last name.
        val name = attributes.optString("firstname") + " " + attributes.optString("lastname")
        root.findViewById<TextView>(R.id.tv_advocate_info_name).text = name
        // Empty fields are dropped before joining. With email and city set and no phone, the
        // details are two lines: email, then city.
        root.findViewById<TextView>(R.id.tv_advocate_info_details).text = listOf("email", "phone", "city")
            .map { attributes.optString(it) }.filter { it.isNotEmpty() }.joinToString("\n")
    }

    override fun onFailureResponse(errorMessage: String) {
        dialog.hide()
        // On failure the cached name and counts from show stay on screen, and only the error is
        // toasted.
        Toast.makeText(root.context, errorMessage, Toast.LENGTH_LONG).show()
    }
}
