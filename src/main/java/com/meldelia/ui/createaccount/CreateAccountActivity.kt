/*
 * Runs one form in three modes. init reads accountType and wires the buttons, then asks the
 * presenter either for the field configuration (create, advocate) or for refreshed user data
 * (update). onFieldConfig makes the form usable: it stores the configuration and the phone flag,
 * and it shows, labels and, in update mode, prefills every field. submit needs that configuration;
 * it fills AppConstants.viewValidationAll, checks errors in a fixed order and passes parameters
 * and picture parts to one of three presenter calls. For phone checks,
 * onPhoneNoValidationSuccessfull records phoneKey(), and submit compares the current number
 * against it.
 */
package com.meldelia.ui.createaccount

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.ui.splashscreen.SplashScreenActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.VaildationManager
import com.meldelia.web.WebKeys
import com.meldelia.web.WebKeys.GetFormFieldCodes
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Sign-up (extra accountType "create"), the logged-in user's profile ("update") or a sales rep
 * adding an advocate ("advocate", with a note about it). The company's
 * field configuration decides which fields show and which are mandatory; with phone_validate 1 a
 * new phone number is verified by a code sent by SMS before the form goes.
 */
class CreateAccountActivity : BaseActivity(), CreateAccountView {

    /**
     * The mode strings are compared with the accountType extra; PASSWORD is this screen's own key
     * for the password field.
     */
    private companion object {
        const val CREATE = "create"
        const val UPDATE = "update"
        const val ADVOCATE = "advocate"
        const val PASSWORD = "password"
    }

    private lateinit var presenter: CreateAccountPresenter
    /**
     * A missing extra means sign-up.
     */
    private var accountType = CREATE
    /**
     * Null until onFieldConfig; submit does nothing before then.
     */
    private var fieldConfig: HashMap<String, MandatoryFieldSetting>? = null
    /**
     * Only 1 requires SMS verification before submitting.
     */
    private var phoneValidate = 0
    /** Country code and phone number (phoneKey, "1/5550100301") verified by SMS or stored with the profile. */
    private var verifiedPhone = ""
    /**
     * The utility picture, which any mode may send.
     */
    private var photoUri: Uri? = null
    /** The profile photo picked in update mode. */
    private var profilePhotoUri: Uri? = null

    /** The field codes of the form, in the order of the screen. */
    private val fields = linkedMapOf(
        GetFormFieldCodes.FIRST_NAME.key to R.id.et_create_account_first_name,
        GetFormFieldCodes.LAST_NAME.key to R.id.et_create_account_last_name,
        GetFormFieldCodes.EMAIL.key to R.id.et_create_account_email,
        GetFormFieldCodes.PHONE.key to R.id.et_create_account_phone,
        GetFormFieldCodes.CITY.key to R.id.et_create_account_city,
        PASSWORD to R.id.et_create_account_password,
        GetFormFieldCodes.UTILITY_IMAGE.key to R.id.btn_create_account_photo
    )

    /**
     * Both pickers are registered as property initializers, that is, while the activity is being
     * constructed and before it starts, which is when registerForActivityResult allows
     * registering.
     */
    private val photoPicker = picker(R.id.btn_create_account_photo) { photoUri = it }
    private val profilePhotoPicker = picker(R.id.btn_create_account_profile_photo) { profilePhotoUri = it }

    /** Picks a picture for the button's upload; the button then says it is chosen. */
    private fun picker(buttonId: Int, chosen: (Uri) -> Unit) = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A cancelled pick returns null and leaves the earlier choice and the button text as
            // they were.
            chosen(uri)
            findViewById<Button>(buttonId).text = getString(R.string.photo_chosen)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_create_account
    }

    override fun init() {
        accountType = intent.getStringExtra("accountType") ?: CREATE
        presenter = CreateAccountPresenter(this, mCustomDialog)
        val navigationBar = findViewById<View>(R.id.navigationLayout)
        ComponentColor.setNavigationBarTheme(navigationBar, 1, this, null)
        navigationBar.findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        navigationBar.findViewById<TextView>(R.id.textTitle).text =
            getString(if (accountType == CREATE) R.string.sign_up else if (accountType == ADVOCATE) R.string.add_advocate else R.string.update_profile)
        // The note field is shown only in advocate mode; submit sends it only in that mode.
        if (accountType == ADVOCATE) findViewById<View>(R.id.et_create_account_note).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_create_account_photo).setOnClickListener { photoPicker.launch("image/*") }
        findViewById<Button>(R.id.btn_create_account_profile_photo).setOnClickListener { profilePhotoPicker.launch("image/*") }
        findViewById<Button>(R.id.btn_create_account_send_code).setOnClickListener {
            // Sending a code with no phone number shows the required-field message, using the
            // configured name of the phone field.
            if (phoneDigits().isEmpty()) onValidation(getString(R.string.field_required, fieldName(GetFormFieldCodes.PHONE.key)))
            else presenter.sendCode(phoneDigits(), countryDigits())
        }
        findViewById<Button>(R.id.btn_create_account_verify_code).setOnClickListener {
            // The code is checked against the phone and country fields as they are at the moment
            // of the tap.
            presenter.verifyPhoneNumberWithPhone(text(R.id.et_create_account_verification_code), phoneDigits(), countryDigits())
        }
        findViewById<Button>(R.id.btn_create_account_submit).setOnClickListener { submit() }
        // Update mode skips loadMandatoryField here and relies on refreshUserData.
        if (accountType != UPDATE) {
            presenter.loadMandatoryField()
        } else {
            findViewById<View>(R.id.btn_create_account_profile_photo).visibility = View.VISIBLE
            presenter.refreshUserData()
        }
    }

    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    /**
     * Codes not in fields, and fields that are hidden, count as not shown.
     */
    private fun shown(code: String): Boolean = fields[code]?.let { findViewById<View>(it).visibility == View.VISIBLE } ?: false

    /** What the field holds; "" while it is hidden. */
    private fun value(code: String): String = when {
        !shown(code) -> ""
        // The picture's value is its Uri string, or "" when none was picked, so the length check
        // can treat it like text.
        code == GetFormFieldCodes.UTILITY_IMAGE.key -> photoUri?.toString().orEmpty()
        else -> text(fields[code]!!)
    }

    /**
     * Before the configuration arrives, names are looked up in an empty map.
     */
    private fun fieldName(code: String): String = VaildationManager.getFieldNameDynamic(fieldConfig ?: HashMap(), code)

    private fun phoneDigits(): String = VaildationManager.digitsOnly(value(GetFormFieldCodes.PHONE.key))

    private fun countryDigits(): String = VaildationManager.digitsOnly(text(R.id.et_create_account_country_code))

    /**
     * Joins the country digits and the phone digits with "/", so a change to either one makes a
     * different key.
     */
    private fun phoneKey(): String = countryDigits() + "/" + phoneDigits()

    override fun onFieldConfig(hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>, countryCodeValidation: Int) {
        fieldConfig = hashMapFieldConfig
        phoneValidate = countryCodeValidation
        VaildationManager.applyValidationField(hashMapFieldConfig, accountType)
        for ((code, id) in fields) {
            val view = findViewById<TextView>(id)
            // The password is shown only in sign-up, even when the configuration makes it visible.
            val visible = VaildationManager.isVisible(code, hashMapFieldConfig) && (accountType == CREATE || code != PASSWORD)
            view.visibility = if (visible) View.VISIBLE else View.GONE
            view.hint = VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, code)
            // Only EditTexts are prefilled; the photo button is a Button, not an EditText, so its
            // text is left alone.
            if (accountType == UPDATE && view is EditText) view.setText(AdvocatePreference.getStringValue(code, ""))
        }
        // The confirm field always follows the password field's visibility, and the country code
        // follows the phone field's.
        findViewById<View>(R.id.et_create_account_confirm_password).visibility = findViewById<View>(R.id.et_create_account_password).visibility
        val countryCode = findViewById<EditText>(R.id.et_create_account_country_code)
        countryCode.visibility = findViewById<View>(R.id.et_create_account_phone).visibility
        if (accountType == UPDATE) {
            countryCode.setText(AdvocatePreference.getStringValue("country_code", "")!!.removePrefix("+"))
            // In update mode the stored number counts as verified, so submitting an unchanged
            // number needs no new code.
            verifiedPhone = phoneKey()
        }
        // The send-code button appears only when verification is on and the phone field is shown.
        findViewById<View>(R.id.btn_create_account_send_code).visibility =
            if (phoneValidate == 1 && shown(GetFormFieldCodes.PHONE.key)) View.VISIBLE else View.GONE
    }

    private fun submit() {
        val config = fieldConfig ?: return
        for (code in AppConstants.viewValidationAll.keys) {
            // An entry ends up false only for a shown field on which checkFieldLength returns
            // true; the next line treats those as missing. Codes absent from viewValidationAll are
            // never marked missing.
            AppConstants.viewValidationAll[code] = !shown(code) || !VaildationManager.checkFieldLength(value(code), code, config)
        }
        // When several fields are missing, the first one in screen order is reported.
        val missing = fields.keys.firstOrNull { AppConstants.viewValidationAll[it] == false }
        val email = value(GetFormFieldCodes.EMAIL.key)
        val phone = value(GetFormFieldCodes.PHONE.key)
        // The first failing check wins. Example: with a field missing and a bad e-mail, only the
        // missing field is reported.
        val error = when {
            missing != null -> getString(R.string.field_required, fieldName(missing))
            email.isNotEmpty() && !VaildationManager.isEmailValid(email) -> getString(R.string.email_not_valid)
            phone.isNotEmpty() && !VaildationManager.isValidPhoneNumber(phone) -> getString(R.string.phone_not_valid)
            // value(PASSWORD) is "" while the password is hidden, so the confirm field must then
            // be empty too.
            value(PASSWORD) != text(R.id.et_create_account_confirm_password) -> getString(R.string.passwords_not_equal)
            // A number edited after verification no longer matches verifiedPhone and must be
            // verified again.
            phoneValidate == 1 && phone.isNotEmpty() && verifiedPhone != phoneKey() -> getString(R.string.verify_phone_first)
            else -> null
        }
        if (error != null) return onValidation(error)
        findViewById<TextView>(R.id.tv_create_account_message).visibility = View.GONE
        val params = HashMap<String, String>()
        // Hidden fields and the picture are left out; the picture goes as a separate part.
        fields.keys.filter { shown(it) && it != GetFormFieldCodes.UTILITY_IMAGE.key }.forEach { params[it] = value(it) }
        if (phone.isNotEmpty()) {
            // the number as verified: digits only
            params[GetFormFieldCodes.PHONE.key] = phoneDigits()
            // The number goes as digits and the country code with a "+" in front, as update mode
            // reads it back after removing the "+".
            params["country_code"] = "+" + countryDigits()
        }
        // When no picture was picked this is an empty part, and the boolean passed alongside says
        // so.
        val photo = photoPart(GetFormFieldCodes.UTILITY_IMAGE.key, photoUri)
        if (accountType == CREATE) {
            // mCompanyCode comes from BaseActivity.
            params["company_code"] = mCompanyCode
            presenter.registerMeldelia(params, photo, photoUri != null)
        } else if (accountType == ADVOCATE) {
            params[WebKeys.GetCreateAccountAPIKeys.NOTE.key] = text(R.id.et_create_account_note)
            presenter.createAdvocate(params, photo, photoUri != null)
        } else {
            val userId = AdvocatePreference.getStringValue("user_id", "")!!
            params["user_id"] = userId
            // Update sends two picture parts: the profile photo and the utility picture, each with
            // its own flag.
            presenter.updateAdvocateProfile(params, photoPart("photo", profilePhotoUri), profilePhotoUri != null,
                photoUri != null, photo, hashMapOf("user_id" to userId))
        }
    }

    /** The chosen picture as the upload part of that name; an empty part when there is none. */
    private fun photoPart(name: String, uri: Uri?): MultipartBody.Part {
        // Without a picture an empty form part of that name is sent.
        if (uri == null) return MultipartBody.Part.createFormData(name, "")
        // The whole picture is read into memory; a null stream from openInputStream throws at the
        // !!.
        val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        return MultipartBody.Part.createFormData(name, "$name.jpg",
            RequestBody.create(MediaType.parse("image/*"), bytes))
    }

    override fun onPhoneNumberValidation() {
        // Shows the code field and its button once the presenter reports that a code was sent.
        findViewById<View>(R.id.et_create_account_verification_code).visibility = View.VISIBLE
        findViewById<View>(R.id.btn_create_account_verify_code).visibility = View.VISIBLE
    }

    override fun onPhoneNoValidationSuccessfull() {
        // Records the number that was current when verification succeeded, so a later edit makes
        // submit ask for verification again.
        verifiedPhone = phoneKey()
        findViewById<View>(R.id.et_create_account_verification_code).visibility = View.GONE
        findViewById<View>(R.id.btn_create_account_verify_code).visibility = View.GONE
        findViewById<TextView>(R.id.tv_create_account_message).visibility = View.GONE
        showToast(getString(R.string.phone_verified))
    }

    override fun onValidation(errorMessage: String?) {
        showMessage(R.id.tv_create_account_message, errorMessage)
    }

    override fun onAlert(message: String) {
        // Alerts appear in the same message view as validation errors.
        onValidation(message)
    }

    /** A sign-up that logged the new user in goes on as the login does; the others end here. */
    override fun onNewUserCreation(successMessage: String) {
        showToast(successMessage)
        // Only a sign-up for which AppConstants.isSalesRepUserLogged(true) is false moves on to
        // the next screen; every other case finishes this screen.
        if (accountType == CREATE && !AppConstants.isSalesRepUserLogged(true)) {
            SplashScreenActivity.openNextScreen(this)
        } else {
            finish()
        }
    }

    override fun updateProfileEmail(email: String) {
        // Only the e-mail field is rewritten when the presenter reports a profile e-mail.
        findViewById<EditText>(R.id.et_create_account_email).setText(email)
    }
}
