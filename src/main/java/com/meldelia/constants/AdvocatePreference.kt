package com.meldelia.constants

import android.content.Context
import android.content.SharedPreferences
import com.meldelia.application.AdvocateApp

/**
 * The app's key-value store: every key of the login, register and company design responses is
 * kept here under its own name.
 */
object AdvocatePreference {

    private val preferences: SharedPreferences
        get() = AdvocateApp.meldeliaAppApplicationContext!!
            .getSharedPreferences("advocate_preference", Context.MODE_PRIVATE)

    fun getStringValue(key: String, defaultValue: String): String? {
        return preferences.getString(key, defaultValue)
    }

    fun saveStringValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun saveBooleanValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
