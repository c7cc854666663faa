/*
 * Both methods take the shared ContactDao.SYNC lock, open the database through the given helper,
 * and close it before releasing the lock. Settings reads and writes therefore never overlap other
 * work that holds the same lock. loadPreferences returns every key and value at once, and
 * savePreference writes one pair.
 */
package com.zenmevio.android.people.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmevio.android.people.db.CPDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

import cydafen.com.library.db.dao.ContactDao;

/**
 * Reads and writes the settings table, one text value per key.
 */
public class DaoPreferences {

    /**
     * Returns an empty map when the table has no rows. A value stored as SQL null comes back as
     * null for its key.
     */
    public static Map<String, String> loadPreferences(SQLiteOpenHelper dbHelper) {
        Map<String, String> preferences = new HashMap<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        synchronized (ContactDao.SYNC) {
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(CPDatabaseHelper.TB_PREFERENCES, new String[]{CPDatabaseHelper.COL_PREFERENCE_KEY,
                        CPDatabaseHelper.COL_PREFERENCE_VALUE}, null, null, null, null, null);
                while (c.moveToNext()) {
                    preferences.put(c.getString(0), c.getString(1));
                }
            } finally {
                // The cursor is closed before the database. Both are null-checked because the
                // query or the open can throw before either is assigned.
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return preferences;
    }

    /**
     * A key saved again replaces its value.
     */
    public static void savePreference(SQLiteOpenHelper dbHelper, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(CPDatabaseHelper.COL_PREFERENCE_KEY, key);
        values.put(CPDatabaseHelper.COL_PREFERENCE_VALUE, value);
        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.insertWithOnConflict(CPDatabaseHelper.TB_PREFERENCES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } finally {
                db.close();
            }
        }
    }
}
