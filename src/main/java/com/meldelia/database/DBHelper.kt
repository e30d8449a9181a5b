/*
 * Holds one lazily created MeldeliaDataBase and uses it to replace and read language rows in table
 * tbl_lng. Rows are filtered by field key, language code and company code. getInstance creates the
 * database on first use, and open() hands out a writable handle. If getInstance was never called,
 * open() first rebuilds the holder from the application context. updateLanguageData wipes the
 * table and then inserts the new list, while getTitleName and getTabData read the table after
 * stripping ".0" from the company code.
 */
package com.meldelia.database

import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.meldelia.application.AdvocateApp
import com.meldelia.model.SuResLanguage

/**
 * Process-wide holder for the single MeldeliaDataBase used by the language queries below.
 */
object DBHelper {
    //Language data  base elements
    var mMeldeliaDataBase: MeldeliaDataBase? = null

    /**
     * Synchronized so that concurrent first calls create only one MeldeliaDataBase; later calls
     * return the stored one unchanged.
     */
    @Synchronized
    fun getInstance(mContext: Context): MeldeliaDataBase {
        if (mMeldeliaDataBase == null) {
            mMeldeliaDataBase = MeldeliaDataBase(mContext)
            // Requesting both handles here opens the database on the first getInstance call rather
            // than on the first query.
            openDataBase()
        }
        return mMeldeliaDataBase!!
    }

    private fun openDataBase() {
        mMeldeliaDataBase!!.writableDatabase
        mMeldeliaDataBase!!.readableDatabase
    }

    @Synchronized
    @Throws(SQLException::class)
    private fun open(): SQLiteDatabase {
        // Normal path: the holder already exists, so its writable handle is returned directly.
        if (mMeldeliaDataBase != null) {
            return mMeldeliaDataBase!!.writableDatabase
        }
        // Builds the holder from AdvocateApp's context when getInstance was never called; if that
        // context is null, the holder stays null.
        reInitializeMeldeliaDataBase()
        if (mMeldeliaDataBase != null) {
            return mMeldeliaDataBase!!.writableDatabase
        } else {
            // Reached only when no application context was available to create the database.
            throw Exception("Error on open DBHelper by null on mMeldeliaDataBase and Context")
        }
    }

    private fun reInitializeMeldeliaDataBase() {
        if (mMeldeliaDataBase == null) {
            val mContext = AdvocateApp.meldeliaAppApplicationContext
            if (mContext != null) {
                getInstance(mContext)
            }
        }
    }

    /**
     * Replaces the stored language data with the given entries
     */
    fun updateLanguageData(
        response: List<SuResLanguage>,
        companyCode: String
    ) {
        try {

            val contentValuesVal = ContentValues()
            // An empty response keeps the existing rows; any non-empty list first deletes every
            // row of tbl_lng, whatever its company code.
            if (!response.isEmpty()) this.clearBeforeInsert()
            val mSQLiteDatabase = open()
            for (suResLanguage in response) {
                // One ContentValues object is reused for all rows, so it is emptied before each
                // entry is filled.
                contentValuesVal.clear()
                contentValuesVal.put(
                    "_field_id",
                    suResLanguage.id
                )
                contentValuesVal.put(
                    "_field_key",
                    suResLanguage.lang_key
                )
                contentValuesVal.put(
                    "_field_value",
                    suResLanguage.lang_value
                )
                contentValuesVal.put(
                    "_lng_key",
                    suResLanguage.lang_code
                )
                // The flag is stored as text, so true becomes "true".
                contentValuesVal.put(
                    "_is_default_key",
                    suResLanguage.is_default.toString()
                )
                // Every inserted row gets companyCode exactly as passed; the ".0" stripping is
                // done only by the readers.
                contentValuesVal.put(
                    "_company_code_key",
                    companyCode
                )
                mSQLiteDatabase.insert(
                    "tbl_lng",
                    null,
                    contentValuesVal
                )
            }
            mSQLiteDatabase.close()
        } catch (e: NullPointerException) {
            // Only NullPointerException is handled here; other exceptions from open() or insert
            // reach the caller.
            Log.e("TAG", "  Language code is null: ${e.printStackTrace()}")
        }
    }

    /*
    delete the before data
     */
    private fun clearBeforeInsert() {
        val db = open()
        // Removes all rows in the table, not only those of one company.
        db.execSQL("DELETE FROM tbl_lng")
        db.close()
    }

    fun getTitleName(
        key: String,
        code: String,
        defaultName: String
    ): String {
        var code = code
        // replace removes every occurrence, so "12.0" becomes "12" and "1.05" becomes "15".
        code = code.replace(".0", "")
        var name: String = defaultName
        try {
            val db = open()
            // Language code is not part of the filter, so when a key exists in several languages,
            // whichever row the cursor yields first is returned.
            val selectQuery = "SELECT _field_value  FROM tbl_lng  WHERE _field_key = ? AND _company_code_key = ?"
            val cursor = db.rawQuery(selectQuery, arrayOf(key, code))
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("_field_value"))
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // defaultName is also returned when no row matches.
        return name
    }

    fun getTabData(
        lngCode: String,
        companyCode: String
    ): HashMap<String, String>? {
        var companyCode = companyCode
        var mapData: HashMap<String, String>? = null
        // The same ".0" stripping as in getTitleName, e.g. "7.0" becomes "7".
        companyCode = companyCode.replace(".0", "")
        try {
            // The map is created before querying, so no matching rows gives an empty map; null is
            // returned only on SQLException.
            mapData = HashMap()
            val query = "SELECT _field_key ,_field_value FROM tbl_lng WHERE _lng_key =? AND _company_code_key =?"
            val arrSelectionArg = arrayOf(lngCode, companyCode)
            val database = open()
            val cursor = database.rawQuery(query, arrSelectionArg)
            if (cursor.moveToFirst()) {
                do {
                    // If a key appears twice, the row read later overwrites the earlier value.
                    mapData[cursor.getString(cursor.getColumnIndex("_field_key"))] =
                        cursor.getString(cursor.getColumnIndex("_field_value"))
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
}
