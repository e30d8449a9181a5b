/*
 * Keeps one adapter that writes and reads the same tbl_lng language rows as DBHelper, using the
 * database that DBHelper.getInstance holds. Each getInstance call refreshes that shared reference
 * before returning the adapter, so it must run before any instance method. updateLanguageData
 * clears the table when the LangModel has entries and then inserts one row per entry. getTabData
 * maps field keys to values for one language and company, and getTitleName returns one value or a
 * fallback. Unlike DBHelper, company codes are used exactly as given.
 */
package com.meldelia.database

import android.content.ContentValues
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.meldelia.application.AdvocateApp
import com.meldelia.web.LangModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * MeldeliaDataBaseAdapter is responsible to store the language data  into database and get it
 * when we need
 */
class MeldeliaDataBaseAdapter private constructor() {

    companion object {

        /**
         * Created on the first getInstance call and reused afterwards.
         */
        private var instance: MeldeliaDataBaseAdapter? = null

        /**
         * open() dereferences this with !!, so it is only set once getInstance has run.
         */
        private var meldeliaDatabase: MeldeliaDataBase? = null

        fun init() {
            // Only writes a log line; it sets nothing up.
            Log.e("Call Data", "Initial")
        }

        /**
         * The !! on the application context throws if AdvocateApp has not set it yet.
         */
        fun getInstance(): MeldeliaDataBaseAdapter {
            // the language table lives in the one database that DBHelper holds
            meldeliaDatabase = DBHelper.getInstance(AdvocateApp.meldeliaAppApplicationContext!!)
            if (instance == null)
                instance = MeldeliaDataBaseAdapter()
            return instance!!
        }
    }

    //Date time functionality
    private val dateTimeValue: String
        get() {
            // Pattern is day/month/year with 24-hour time.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            //get current date time with Date()
            val date = Date()
            val value = dateFormat.format(date)
            System.out.println(value)
            // Formats the same Date again, so the printed and returned text are identical.
            return dateFormat.format(date)
        }

    @Synchronized
    @Throws(SQLException::class)
    private fun open(): SQLiteDatabase {
        // The writable handle is requested first; the readable handle is what callers receive.
        meldeliaDatabase!!.writableDatabase
        return meldeliaDatabase!!.readableDatabase
    }

    /**
     * Replaces the stored language data with the entries of the response
     */
    fun updateLanguageData(response: LangModel, companyCode: String) {
        try {

            //getting language
            val suResLanguages = response.getSuResLanguage()

            val contentValuesVal = ContentValues()

            // An empty list leaves the existing rows; otherwise every row is deleted first, for
            // all companies.
            if (suResLanguages.size > 0)
                this.clearBeforeInsert()

            val mSQLiteDatabase = open()
            for (suResLanguage in suResLanguages) {
                contentValuesVal.clear()
                contentValuesVal.put("_field_id", suResLanguage.getId())
                contentValuesVal.put("_field_key", suResLanguage.getLangKey())
                contentValuesVal.put("_field_value", suResLanguage.getLangValue())
                contentValuesVal.put("_lng_key", suResLanguage.getLangCode())
                // The flag is passed as returned by getIsDefault, whereas DBHelper stores its
                // string form.
                contentValuesVal.put("_is_default_key", suResLanguage.getIsDefault())
                contentValuesVal.put("_company_code_key", companyCode)
                mSQLiteDatabase.insert("tbl_lng", null, contentValuesVal)
            }
            mSQLiteDatabase.close()

        } catch (e: NullPointerException) {
            // Only NullPointerException is handled; other exceptions propagate to the caller.
            Log.e("TAG", "  Language code is null")
        }

    }


    /*
    delete the before data
     */
    private fun clearBeforeInsert() {
        val db = open()
        // Deletes every row of tbl_lng.
        db.execSQL("DELETE FROM tbl_lng")
        db.close()
    }

    fun getTabData(lngCode: String, companyCode: String): HashMap<String, String>? {
        var mapData: HashMap<String, String>? = null
        try {
            // Created before the query, so no matching rows gives an empty map, and null means an
            // SQLException occurred.
            mapData = HashMap()

            val query = "SELECT _field_key,_field_value  FROM tbl_lng WHERE _lng_key=? AND _company_code_key=?"
            val arrSelectionArg = arrayOf(lngCode, companyCode)
            val database = open()
            val cursor = database.rawQuery(query, arrSelectionArg)
            if (cursor.moveToFirst()) {
                do {
                    // Duplicate keys keep the value of the last row read.
                    mapData[cursor.getString(cursor.getColumnIndex("_field_key"))] = cursor.getString(cursor.getColumnIndex("_field_value"))
                } while (cursor.moveToNext())
            }
            cursor.close()
            database.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            return null
        }

        return mapData
    }

    fun getTitleName(key: String, code: String, defaultName: String): String {
        var selectQuery: String? = null
        var name: String = defaultName
        try {
            val db: SQLiteDatabase

            db = open()
            selectQuery = "SELECT _field_value FROM tbl_lng WHERE _field_key = ? AND _company_code_key=?"
            // The code is not stripped of ".0" here, so "12.0" matches only rows stored with that
            // exact text.
            val cursor = db.rawQuery(selectQuery, arrayOf(key, code))
            if (cursor.moveToFirst()) {
                // Index 0 is _field_value, the only selected column; only the first matching row
                // is read.
                name = cursor.getString(0)
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns defaultName when no row matches or when any exception was caught.
        return name
    }
}
