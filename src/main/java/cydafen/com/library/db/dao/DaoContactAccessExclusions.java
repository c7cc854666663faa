/*
 * Keeps a table of contact keys, with methods to add one key, empty the table and list every key.
 * Each call holds ContactDao.SYNC around opening and closing its own database.
 */
package cydafen.com.library.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cydafen.com.library.db.constants.TableContactAccessExclusions;
import cydafen.com.library.log.VCMLog;

public class DaoContactAccessExclusions {

    /**
     * Binds the key as text, so a null key is stored as the text null; with insert or replace, a
     * key that collides on a unique constraint overwrites its earlier row instead of failing.
     */
    public static void saveAccessExclusions(SQLiteOpenHelper dbHelper, String contactKey) {
        String sqlInsert = String.format("insert or replace into %s (%s) values(?);",
                TableContactAccessExclusions.TB_NAME, TableContactAccessExclusions.COL_CONTACT_KEY
        );

        SQLiteDatabase db;
        synchronized (ContactDao.SYNC) {
            db = dbHelper.getWritableDatabase();
            try {
                db.execSQL(sqlInsert, new Object[]{String.valueOf(contactKey)});
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        VCMLog.d("DaoContactAccessExclusions", "saveAccess result ok");
    }

    /**
     * Removes every stored key at once; the logged value is the number of rows deleted.
     */
    public static void deleteAccessExclusions(SQLiteOpenHelper dbHelper) {
        int result = -1;
        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                result = db.delete(TableContactAccessExclusions.TB_NAME, null, null);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        VCMLog.d("DaoContactAccessExclusions", String.format("Result deleteAccessFromContactKey %s", result));
    }

    /**
     * Returns every stored key in the order the query yields them, or an empty list when the table
     * is empty; no filtering by period or time applies here.
     */
    public static List<String> fetchContactsExcluded(SQLiteOpenHelper dbHelper) {
        List<String> listSmartAccess = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;

        String[] columns = new String[]{TableContactAccessExclusions.COL_CONTACT_KEY};
        VCMLog.d("DaoContactAccessExclusions", String.format("fetch data"));

        synchronized (ContactDao.SYNC) {
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(TableContactAccessExclusions.TB_NAME, columns, null, null, null, null, null);

                while (c.moveToNext()) {
                    String contactKey = c.getString(c.getColumnIndex(TableContactAccessExclusions.COL_CONTACT_KEY));
                    listSmartAccess.add(contactKey);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }


        return listSmartAccess;
    }
}
