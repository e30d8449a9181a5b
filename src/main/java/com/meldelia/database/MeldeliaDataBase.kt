package com.meldelia.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Holds tbl_lng: the company's screen labels, one row per key and language.
 */
class MeldeliaDataBase(context: Context) : SQLiteOpenHelper(context, "meldelia.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE tbl_lng (_field_id INTEGER, _field_key TEXT, _field_value TEXT, _lng_key TEXT, _is_default_key TEXT, _company_code_key TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
