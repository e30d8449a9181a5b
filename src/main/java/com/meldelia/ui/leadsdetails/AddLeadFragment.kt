/*
 * Shows the add or edit referral form and sends it through AddLeadPresenter, which answers through
 * the AddReferralView callbacks. On view creation the presenter is asked for the field settings.
 * FieldConfig then shows or hides each field, labels it, fills it from the edited lead and builds
 * the time-slot row; when the state dropdown is on, it also requests the states list, which
 * arrives in setStates. Choices from the state dialog, the time-slot adapter and the photo picker
 * are kept in fields and read through value() at submit time. submit validates the form, collects
 * the shown fields and sends them as an edit, a sales rep's referral or an advocate's referral.
 */
package com.meldelia.ui.leadsdetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.meldelia.R
import com.meldelia.interfaces.OnTimeSlotListener
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.model.NoteElement
import com.meldelia.model.ReferralDetails
import com.meldelia.model.State
import com.meldelia.model.TimeSlotModel
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.LoadingDialog
import com.meldelia.utils.VaildationManager
import com.meldelia.web.WebKeys
import com.meldelia.web.WebKeys.GetFormFieldCodes
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The referral form (AddLeadActivity on a phone, addLeadFragment in the tablet host): the fields
 * the company's configuration shows, a states picker where its state dropdown is on, the times of
 * day to be contacted and a photo. With WebKeys.ACTION "EDIT_LEAD" it edits
 * WebKeys.selectedLead; a sales rep then sees the lead's advocate and can follow the lead.
 */
class AddLeadFragment : Fragment(), AddReferralView, StateDialogListener, OnTimeSlotListener {

    /**
     * Set in onViewCreated, before any click handler or presenter callback can use it.
     */
    private lateinit var presenter: AddLeadPresenter
    /**
     * Stays null until FieldConfig arrives, and submit does nothing while it is null.
     */
    private var fieldConfig: HashMap<String, MandatoryFieldSetting>? = null
    /**
     * The lead being edited; null means a new referral. Whether it is set decides the submit path
     * and which extra buttons appear.
     */
    private var lead: ReferralDetails? = null
    private var states: List<State> = emptyList()
    /**
     * Holds the picked state's value, not its label. While it is null, the state field's typed
     * text is sent instead.
     */
    private var stateValue: String? = null
    /**
     * Set from the edited lead, or by the time-slot adapter when a slot is picked; it is "" when
     * nothing is chosen.
     */
    private var timeToContact = ""
    /**
     * The picked photo's content URI. Its bytes are read only when the form is submitted.
     */
    private var photoUri: Uri? = null

    /** The field codes of the form, in the order of the screen. */
    private val fields = linkedMapOf(
        GetFormFieldCodes.FIRST_NAME.key to R.id.et_add_lead_first_name,
        GetFormFieldCodes.LAST_NAME.key to R.id.et_add_lead_last_name,
        GetFormFieldCodes.EMAIL.key to R.id.et_add_lead_email,
        GetFormFieldCodes.PHONE.key to R.id.et_add_lead_phone,
        GetFormFieldCodes.STREET1.key to R.id.et_add_lead_street1,
        GetFormFieldCodes.STREET2.key to R.id.et_add_lead_street2,
        GetFormFieldCodes.CITY.key to R.id.et_add_lead_city,
        GetFormFieldCodes.STATE.key to R.id.et_add_lead_state,
        GetFormFieldCodes.ZIP.key to R.id.et_add_lead_zip,
        GetFormFieldCodes.TIME.key to R.id.ll_add_lead_time,
        GetFormFieldCodes.NOTE.key to R.id.et_add_lead_note,
        GetFormFieldCodes.UTILITY_IMAGE.key to R.id.btn_add_lead_photo
    )

    /**
     * The activity result API requires registration at construction time. A cancelled pick gives
     * null and keeps the earlier photo.
     */
    private val photoPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            photoUri = uri
            requireView().findViewById<Button>(R.id.btn_add_lead_photo).text = getString(R.string.photo_chosen)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_lead, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shared WebKeys state is read on each view creation, so the action and lead must be
        // set before the screen opens.
        lead = if (WebKeys.ACTION == "EDIT_LEAD") WebKeys.selectedLead else null
        presenter = AddLeadPresenter(this, LoadingDialog(requireActivity()))
        listOf(R.id.btn_add_lead_submit, R.id.btn_add_lead_follow, R.id.btn_add_lead_notes).forEach { ComponentColor.setButtonBorderDrawable(view.findViewById(it)) }
        view.findViewById<Button>(R.id.btn_add_lead_photo).setOnClickListener { photoPicker.launch("image/*") }
        view.findViewById<EditText>(R.id.et_add_lead_state).setOnClickListener {
            // The dialog opens only once states have loaded. Without the dropdown, the field stays
            // an ordinary text input.
            if (states.isNotEmpty()) StateDialog(states.toMutableList(), this).show(childFragmentManager, "states")
        }
        view.findViewById<Button>(R.id.btn_add_lead_submit).setOnClickListener { submit() }
        // These controls exist only when editing: notes for everyone, and the advocate line and
        // follow button for a sales rep.
        lead?.let { editedLead ->
            view.findViewById<Button>(R.id.btn_add_lead_notes).apply {
                visibility = View.VISIBLE
                setOnClickListener { presenter.getLeadNotes(editedLead.lead_id) }
            }
            if (AppConstants.isSalesRepUserLogged(true)) {
                presenter.getAdvocateDetails(editedLead.affiliate_id)
                view.findViewById<Button>(R.id.btn_add_lead_follow).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The follow state is checked at click time, so the same button both
                        // follows and unfollows; updateReferrals sets its label.
                        if (AppConstants.isBeingFollowed(editedLead.lead_id)) {
                            // removeFollowUp takes the id as an Int, so toInt requires lead_id to
                            // be numeric here.
                            presenter.removeFollowUp(editedLead.lead_id.toInt(), "${editedLead.firstname} ${editedLead.lastname}")
                        } else {
                            presenter.addFollowUp(editedLead.lead_id)
                        }
                    }
                }
                // Sets the follow button's first label before any follow action.
                updateReferrals(editedLead.lead_id)
            }
        }
        // Starts the setup chain: the answer comes back through FieldConfig.
        presenter.getFieldValidation()
    }

    private fun text(id: Int): String = requireView().findViewById<TextView>(id).text.toString().trim()

    /**
     * The visibility checked here is the one FieldConfig set from the config. A code that is not a
     * key of fields throws.
     */
    private fun shown(code: String): Boolean = requireView().findViewById<View>(fields[code]!!).visibility == View.VISIBLE

    /** What the field holds: the chosen state's value, the chosen time, the photo; "" while it is hidden. */
    private fun value(code: String): String = when {
        // A hidden field reads as "". This also makes a hidden email or phone skip its format
        // check in submit.
        !shown(code) -> ""
        // If no state was picked from the list, the state code falls through to the typed text in
        // the else branch.
        code == GetFormFieldCodes.STATE.key && stateValue != null -> stateValue!!
        code == GetFormFieldCodes.TIME.key -> timeToContact
        code == GetFormFieldCodes.UTILITY_IMAGE.key -> photoUri?.toString().orEmpty()
        else -> text(fields[code]!!)
    }

    override fun FieldConfig(hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>?) {
        // A null config leaves the form as laid out, and fieldConfig stays null, so submit stays
        // inert.
        val config = hashMapFieldConfig ?: return
        fieldConfig = config
        // The edited lead becomes a JSONObject so its properties can be looked up by field code.
        // Prefill therefore works only where a code equals a property name of the lead.
        val stored = lead?.let { JSONObject(Gson().toJson(it)) }
        for ((code, id) in fields) {
            val view = requireView().findViewById<View>(id)
            view.visibility = if (VaildationManager.isVisible(code, config)) View.VISIBLE else View.GONE
            val label = VaildationManager.loadFieldNameDynamic(config, code)
            when (view) {
                is EditText -> {
                    view.hint = label
                    // optString returns "" for a missing code, so such a field is set to empty
                    // text instead of being skipped.
                    stored?.optString(code)?.let { view.setText(it) }
                }
                is Button -> view.text = label
                else -> requireView().findViewById<TextView>(R.id.tv_add_lead_time).text = label
            }
        }
        // The edited lead's stored time becomes the current choice until another slot is picked.
        timeToContact = lead?.time_to_contact.orEmpty()
        // A slot is marked selected only when its text equals the stored time exactly. A stored
        // time that matches no slot selects none, but it is still sent.
        val slots = ArrayList(resources.getStringArray(R.array.time_slots).map { TimeSlotModel(it, it == timeToContact) })
        requireView().findViewById<RecyclerView>(R.id.rv_add_lead_time_slots).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = TimeSlotAdapter(slots, this@AddLeadFragment).apply { isClickable(true) }
        }
        // with the state dropdown on, the state is picked from the server's list
        if (AdvocatePreference.getStringValue("referrals_state_dropdown_enabled", "0") == "1") {
            // Turning focus off makes a tap open the states dialog instead of the keyboard.
            requireView().findViewById<EditText>(R.id.et_add_lead_state).isFocusable = false
            presenter.requestStates()
        }
    }

    override fun setStates(response: ArrayList<LinkedTreeMap<String, Any?>>?) {
        // Each option's "label" and "value" are read as strings. A null response gives an empty
        // list, so the dialog will not open.
        states = response.orEmpty().map { State(it["label"]?.toString(), it["value"]?.toString()) }
        // an edited lead keeps its state until another is picked
        stateValue = states.firstOrNull { it.value == lead?.state }?.value
        // first() cannot fail here, because stateValue was just taken from states.
        stateValue?.let { value -> requireView().findViewById<EditText>(R.id.et_add_lead_state).setText(states.first { it.value == value }.label) }
    }

    override fun onSelectState(value: String?, label: String?) {
        // The value is kept for submit, while the label is what the user sees.
        stateValue = value
        requireView().findViewById<EditText>(R.id.et_add_lead_state).setText(label)
    }

    override fun timeSlotSelected(timeSlotName: String) {
        timeToContact = timeSlotName
    }

    /** Refuses a form whose mandatory fields are not filled in (VaildationManager.checkFieldLength). */
    private fun submit() {
        // Nothing is submitted until the field config has arrived.
        val config = fieldConfig ?: return
        // A true result from checkFieldLength counts as a failure. Only the first failing shown
        // field, in screen order, is reported.
        val missing = fields.keys.firstOrNull { shown(it) && VaildationManager.checkFieldLength(value(it), it, config) }
        val email = value(GetFormFieldCodes.EMAIL.key)
        val phone = value(GetFormFieldCodes.PHONE.key)
        // Checks run in order (required fields, then email format, then phone format), and only
        // one message shows at a time.
        val error = when {
            missing != null -> getString(R.string.field_required, VaildationManager.getFieldNameDynamic(config, missing))
            email.isNotEmpty() && !VaildationManager.isEmailValid(email) -> getString(R.string.email_not_valid)
            phone.isNotEmpty() && !VaildationManager.isValidPhoneNumber(phone) -> getString(R.string.phone_not_valid)
            else -> null
        }
        // ErrorMessage returns Unit, so this line both shows the message and ends submit.
        if (error != null) return ErrorMessage(error)
        // Hides any earlier error before sending.
        requireView().findViewById<View>(R.id.tv_add_lead_message).visibility = View.GONE
        val params = HashMap<String, String>()
        // Hidden fields are left out completely. The photo is also left out here, because it
        // travels as a multipart part.
        fields.keys.filter { shown(it) && it != GetFormFieldCodes.UTILITY_IMAGE.key }.forEach { params[it] = value(it) }
        // The part is built before the branch, so all three sends get one; the photoUri flag tells
        // the presenter whether it holds a real file.
        val photo = photoPart()
        // lead is a var, so it is copied to a local to allow the smart cast below.
        val editedLead = lead
        when {
            editedLead != null -> {
                // the note field adds a note to the lead
                params.remove(GetFormFieldCodes.NOTE.key)?.takeIf { it.isNotEmpty() }?.let { presenter.sendNewNoteForLead(it, editedLead.lead_id) }
                // The lead id goes both into the body parameters and into the separate map.
                params["lead_id"] = editedLead.lead_id
                presenter.sendEditLeadReferral(params, hashMapOf("lead_id" to editedLead.lead_id), photoUri != null, photo)
            }
            // A sales rep's new referral uses the V2 call; any other user's uses sendReferral.
            AppConstants.isSalesRepUserLogged(true) -> presenter.sendReferralV2(params, photoUri != null, photo)
            else -> presenter.sendReferral(params, photoUri != null, photo)
        }
    }

    /** The chosen photo as the upload part; an empty part when there is none. */
    private fun photoPart(): MultipartBody.Part {
        val code = GetFormFieldCodes.UTILITY_IMAGE.key
        // The whole image is read into memory. openInputStream returning null would throw through
        // the !!.
        val bytes = photoUri?.let { uri -> requireContext().contentResolver.openInputStream(uri)!!.use { it.readBytes() } }
            ?: return MultipartBody.Part.createFormData(code, "")
        // The file name is always the code plus ".jpg", whatever format the picked image has.
        return MultipartBody.Part.createFormData(code, "$code.jpg", RequestBody.create(MediaType.parse("image/*"), bytes))
    }

    /** The form is done: back to the screen that opened it. */
    private fun close(message: String?) {
        message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() }
        // Goes back the same way as pressing back, so it works in the phone activity and in the
        // tablet host.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /** The lead's follow-up state changed (or is first shown): the button offers the other action. */
    override fun updateReferrals(leadId: String) {
        requireView().findViewById<Button>(R.id.btn_add_lead_follow).setText(
            if (AppConstants.isBeingFollowed(leadId)) R.string.unfollow else R.string.follow_up)
    }

    /**
     * The presenter's message is shown as a toast, and then the form closes.
     */
    override fun ReferralAdded(addedReferral: String) = close(addedReferral)

    override fun updateAdvocateInfo(advocateName: String) {
        requireView().findViewById<TextView>(R.id.tv_add_lead_advocate).apply {
            text = getString(R.string.referred_by_advocate, advocateName)
            visibility = View.VISIBLE
        }
    }

    /** The lead's notes, loaded: the notes screen shows them. */
    override fun leadNoteDetails(list: List<NoteElement>?) {
        WebKeys.leadNotesList = list.orEmpty()
        // In the tablet host the notes screen is a navigation destination; on a phone it is a
        // separate activity.
        if (requireActivity() is FragmentViewActivity) {
            // Notes are passed through WebKeys.leadNotesList, not as arguments. A marker is pushed
            // on localNavStack before navigating.
            WebKeys.localNavStack.add("activity_add_lead")
            findNavController().navigate(R.id.action_global_showNotesFragment, bundleOf("isAdvocate" to false))
        } else {
            startActivity(Intent(requireContext(), ShowNotesActivity::class.java).putExtra("isAdvocate", false))
        }
    }

    /** Type 7: the edit was saved, and the form closes; otherwise (follow-ups) a toast. */
    override fun successMessage(message: String?, type: Int?) {
        if (type == 7) close(message) else Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun ErrorMessage(errorMessage: String?) {
        requireView().findViewById<TextView>(R.id.tv_add_lead_message).apply {
            text = errorMessage
            visibility = View.VISIBLE
        }
    }

    /**
     * TCPA mode 3: the referral consents by itself. The consent request goes by SMS to the
     * referral's phone, from this device.
     */
    override fun tcpaSelfConsentFlow(selfConsentMsg: String?, phoneNumber: String?) {
        // Opens an SMS app with the number and a prefilled body, which the user still has to send.
        // The form closes right after the app is launched.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber")).putExtra("sms_body", selfConsentMsg))
        close(null)
    }

    override fun tcpaSelfConsentFlow(leadResult: JSONObject?, phoneNumber: String?) {
        // Reads the message from the self_consent_message key. A null leadResult gives a null
        // message, and getString throws if the key is missing.
        tcpaSelfConsentFlow(leadResult?.getString("self_consent_message"), phoneNumber)
    }
}
