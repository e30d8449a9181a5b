/*
 * Validates form input and builds field labels from a server-supplied map of MandatoryFieldSetting
 * keyed by field code, where a value of 1 marks a field as mandatory. Each label helper checks
 * whether the key is present before reading it, then falls back to the built-in English
 * placeholders. applyValidationField rebuilds the shared AppConstants.viewValidationAll map with a
 * false entry for each mandatory key, so it has to run before anything reads that map. The object
 * also provides email and phone pattern checks, digit stripping, a clickable span builder and a
 * runtime permission helper.
 */
package com.meldelia.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.web.WebKeys.GetFormFieldCodes
import java.util.HashMap
import java.util.regex.Pattern

object VaildationManager {


    fun isEmailValid(email: String): Boolean {
        val regex = ("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*" +
                "(\\.[A-Za-z]{2,})$")
        val pattern = Pattern.compile(regex)

        val matcher = pattern.matcher(email)

        return matcher.matches()
    }


    /**
     * Input with fewer than two characters counts as too short, so both "" and "a" return true.
     */
    private fun isCheckLength(str: String): Boolean {
        return str.length < 2
    }

    /**
     * A missing key is treated as not mandatory rather than as an error.
     */
    fun isMandatory(key: String, hashMapFieldSetting: HashMap<String, MandatoryFieldSetting>) = when (hashMapFieldSetting.containsKey(key)) {
        true -> hashMapFieldSetting[key]!!.value == 1
        else -> false
    }

    /**
     * A missing key is treated as hidden.
     */
    fun isVisible(key: String, hashMapFieldSetting: HashMap<String, MandatoryFieldSetting>) = when (hashMapFieldSetting.containsKey(key)) {
        true -> hashMapFieldSetting[key]!!.is_visible == 1
        else -> false
    }

    fun loadFieldNameDynamic(hashMapFieldSetting: HashMap<String, MandatoryFieldSetting>, key: String): String = when (hashMapFieldSetting.containsKey(key)) {
        // A mandatory field gets a trailing " *", so an EMAIL entry with an empty field and value
        // 1 gives "Email *". An absent key gets the placeholder with no star.
        true ->
            if (hashMapFieldSetting[key]!!.value == 1)
                "${fieldNameOrDefault(hashMapFieldSetting, key)} *"
            else fieldNameOrDefault(hashMapFieldSetting, key)
        else -> defaultPlaceHolder(key)
    }

    /**
     * The custom title always replaces the stored label, and the star is added only when the key
     * is present with value 1.
     */
    fun loadFieldNameDynamic(hashMapFieldSetting: HashMap<String, MandatoryFieldSetting>, key: String, customTitle:String): String {
        return when (hashMapFieldSetting.containsKey(key)) {
            true -> if (hashMapFieldSetting[key]!!.value == 1)
                "$customTitle *"
            else customTitle
            else -> customTitle
        }
    }

    /**
     * The caller must make sure the key is present, because !! throws NullPointerException for an
     * absent key.
     */
    fun fieldNameOrDefault(hashMapFieldSetting: HashMap<String, MandatoryFieldSetting>, key: String): String = if (hashMapFieldSetting[key]!!.field.isEmpty()) {
        defaultPlaceHolder(key)
    } else {
        hashMapFieldSetting[key]!!.field
    }

    /**
     * A null value, or any value other than 1, means no validation.
     */
    private fun isFieldValidationRequied(value: Int?): Boolean {
        if (value != null) {
            if (value == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Gives the same text as loadFieldNameDynamic but never adds the mandatory star.
     */
    fun getFieldNameDynamic(hashMapFieldSetting: HashMap<String, MandatoryFieldSetting>, key: String): String {
        return when (hashMapFieldSetting.containsKey(key)) {
            true -> when (hashMapFieldSetting[key]!!.field.isNotEmpty()) {
                true -> hashMapFieldSetting[key]!!.field
                else -> defaultPlaceHolder(key)
            }
            else -> defaultPlaceHolder(key)
        }
    }

    /**
     * Matching ignores case, and the first code that matches wins. Keys with no match get an empty
     * label.
     */
    private fun defaultPlaceHolder(fieldKey: String): String = when {
        fieldKey.equals(GetFormFieldCodes.FIRST_NAME.key, true) -> "First Name"
        fieldKey.equals(GetFormFieldCodes.LAST_NAME.key, true) -> "Last Name"
        fieldKey.equals(GetFormFieldCodes.CITY.key, true) -> "City"
        fieldKey.equals(GetFormFieldCodes.UTILITY_IMAGE.key, true) -> "Upload Photo"
        fieldKey.equals(GetFormFieldCodes.TIME.key, true) -> "Preferred time to be contacted"
        fieldKey.equals(GetFormFieldCodes.EMAIL.key, true) -> "Email"
        fieldKey.equals(GetFormFieldCodes.PHONE.key, true) -> "Phone Number"
        fieldKey.equals(GetFormFieldCodes.STREET1.key, true) -> "Street1"
        fieldKey.equals(GetFormFieldCodes.STREET2.key, true) -> "Street2"
        fieldKey.equals(GetFormFieldCodes.STATE.key, true) -> "State"
        fieldKey.equals(GetFormFieldCodes.ZIP.key, true) -> "ZIP"
        fieldKey.equals(GetFormFieldCodes.NOTE.key, true) -> "Add new note"
        else -> ""
    }


    fun getClickableSpannableString(text: String, clickableText: String, listener: View.OnClickListener): SpannableString {
        val spannableString = SpannableString(text)
        // Forwards clicks on the span to the given listener
        val linkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.onClick(widget)
            }
        }
        // The span covers only the first occurrence of clickableText, which must appear in text.
        // Otherwise indexOf returns -1 and the span bounds are invalid.
        spannableString.setSpan(linkSpan,
                text.indexOf(clickableText),
                text.indexOf(clickableText) + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /**
     * A true result means validation failed: the field is present, mandatory and shorter than two
     * characters. Absent or optional fields always return false.
     */
    fun checkFieldLength(editText: String, key: String, hashMapFieldSetting: HashMap<String, MandatoryFieldSetting>): Boolean {

        return when {
            hashMapFieldSetting.containsKey(key) -> {
                when (isFieldValidationRequied(hashMapFieldSetting[key]!!.value)) {
                    true -> (isCheckLength(editText))
                    else -> false
                }
            }
            else -> false
        }
    }


    fun applyValidationField(hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>, accountType: String) {
        // Clearing first stops mandatory keys from a previously loaded form from carrying over.
        AppConstants.viewValidationAll.clear()
        hashMapFieldConfig
                .filter { it.value.value == 1 }
                .forEach {
                    // On account creation, a mandatory password also requires confirm_password to
                    // be tracked.
                    if (accountType == "create" && it.key == "password") {
                        AppConstants.viewValidationAll[it.key] = false
                        AppConstants.viewValidationAll["confirm_password"] = false
                    }
                    AppConstants.viewValidationAll[it.key] = false
                }
    }

    fun digitsOnly(phone: String): String {
        // Keeps only character codes 48 to 57, the ASCII digits '0' to '9', so "(555) 123-4567"
        // becomes "5551234567".
        return phone.filter { it.toInt() in 48..57 }
    }

    /**
     * On API 23 and later, an ungranted permission is appended to the list. The result is false
     * only when it was added and no rationale should be shown. mContext must be an Activity, or
     * the cast throws.
     */
    fun addPermission(permissionsList: MutableList<String>, permission: String, mContext: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext as Activity, permission)) {
                    return false;
                }
                return true
            }
        }
        return true;
    }

    fun isValidPhoneNumber(phone: String): Boolean {
        // An optional country code of one to three digits, with an optional "+", is followed by a
        // three-digit area code that may be in parentheses, then three and four digits. The
        // separators are a space, a hyphen or a dot, as in "+1 555.123.4567".
        val regex = ("(\\+?( |-|\\.)?\\d{1,3}( |-|\\.)?)?(\\(?\\d{3}\\)?|\\d{3})( |-|\\.)?(\\d{3}( |-|\\.)?\\d{4})")
        val pattern = Pattern.compile(regex)

        val matcher = pattern.matcher(phone)
        return matcher.matches()
    }




}
