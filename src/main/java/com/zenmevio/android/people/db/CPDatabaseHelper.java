/*
 * Defines the schema of the app's SQLite database in one onCreate and leaves onUpgrade empty while
 * the version stays at 1. SQLiteOpenHelper runs onCreate the first time a readable or writable
 * database is requested through this helper. Each DAO opens the database through it.
 */
package com.zenmevio.android.people.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cydafen.com.library.db.constants.TableContactAccess;
import cydafen.com.library.db.constants.TableContactAccessExclusions;
import cydafen.com.library.db.constants.TableOrderContacts;
import cydafen.com.library.db.constants.TableSmartGroupContacts;

/**
 * The app's database: the settings of each widget, the custom contact order and the smart access
 * tables. The unique keys are what the DAOs' "insert or replace" overwrites.
 */
public class CPDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "contact_panel.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs instead of
     * onCreate, so tables added to onCreate would not be created there.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * One row per setting, keyed by its name; the primary key lets an insert with CONFLICT_REPLACE
     * overwrite the earlier value.
     */
    public static final String TB_PREFERENCES = "tb_preferences";
    public static final String COL_PREFERENCE_KEY = "pref_key";
    public static final String COL_PREFERENCE_VALUE = "pref_value";

    public CPDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TB_PREFERENCES + " (" + COL_PREFERENCE_KEY + " text primary key, "
                + COL_PREFERENCE_VALUE + " text);");
        // Rows are unique per contact and smart period, so a contact holds at most one access row
        // in each period.
        db.execSQL("create table " + TableContactAccess.TB_NAME + " (" + TableContactAccess.COL_CONTACT_KEY + " text, "
                + TableContactAccess.COL_ACCESS_TIME + " integer, " + TableContactAccess.COL_SMART_PERIOD_ID + " integer, "
                + "unique (" + TableContactAccess.COL_CONTACT_KEY + ", " + TableContactAccess.COL_SMART_PERIOD_ID + "));");
        db.execSQL("create table " + TableContactAccessExclusions.TB_NAME + " ("
                + TableContactAccessExclusions.COL_CONTACT_KEY + " text primary key);");
        // Rows are unique per group-id string and contact, so a contact holds one position in each
        // saved group combination.
        db.execSQL("create table " + TableOrderContacts.TB_NAME + " (" + TableOrderContacts.COL_GROUPS_IDS + " text, "
                + TableOrderContacts.COL_CONTACT_KEY + " text, " + TableOrderContacts.COL_POSITION + " integer, "
                + "unique (" + TableOrderContacts.COL_GROUPS_IDS + ", " + TableOrderContacts.COL_CONTACT_KEY + "));");
        db.execSQL("create table " + TableSmartGroupContacts.TB_NAME + " (" + TableSmartGroupContacts.COL_CONTACT_KEY
                + " text primary key, " + TableSmartGroupContacts.COL_ORDER + " integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }
}
