/*
 * Keeps one SQLiteOpenHelper over advocate.db and writes login records into its advocate table
 * through an AdvocateDao. getInstance builds that helper at most once, and advocateDao hands out
 * the writer that inserts rows.
 */
package com.meldelia.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meldelia.application.AdvocateApp
import com.meldelia.entity.Advocate

/**
 * Write access to the advocate table; its one implementation is the private object in
 * AdvocateDatabaseAdapter.
 */
interface AdvocateDao {
    fun insert(advocate: Advocate)
}

/**
 * The local record of each advocate who logged in on this device, one row per user and company.
 */
class AdvocateDatabaseAdapter private constructor(context: Context) :
    SQLiteOpenHelper(context, "advocate.db", null, 1) {

    companion object {
        private var instance: AdvocateDatabaseAdapter? = null

        /** A null context falls back to the application's. */
        @Synchronized
        fun getInstance(context: Context?): AdvocateDatabaseAdapter? {
            // @Synchronized makes check and creation one step, so racing first calls build one
            // helper. If both contexts are null, nothing is built and null is returned; a later
            // call with a context can still build it.
            if (instance == null) {
                (context ?: AdvocateApp.meldeliaAppApplicationContext)?.let { instance = AdvocateDatabaseAdapter(it) }
            }
            return instance
        }
    }

    private val advocateDao = object : AdvocateDao {
        override fun insert(advocate: Advocate) {
            val values = ContentValues().apply {
                put("user_id", advocate.userId)
                put("company_code", advocate.companyCode)
                put("company_name", advocate.companyName)
                put("company_photo", advocate.companyPhoto)
                put("email", advocate.email)
                put("api_key", advocate.apiKey)
            }
            // CONFLICT_REPLACE with the key (user_id, company_code) makes a repeated login replace
            // the row: user 5 at company 12 stored twice leaves one row with the later values.
            writableDatabase.insertWithOnConflict("advocate", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun advocateDao(): AdvocateDao? = advocateDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE advocate (user_id INTEGER, company_code INTEGER, company_name TEXT, company_photo TEXT, email TEXT, api_key TEXT, PRIMARY KEY (user_id, company_code))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
