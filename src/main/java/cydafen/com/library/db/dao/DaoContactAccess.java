/*
 * Records when a contact was accessed, keyed by the period that SmartPeriods derives from each
 * request, and reads those records back per period. Each method holds ContactDao.SYNC while it
 * opens its own database from the helper and closes it again. Records older than two months are
 * pruned each time a period's contacts are fetched.
 */
package cydafen.com.library.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cydafen.com.library.bean.config.SmartAccessRequest;
import cydafen.com.library.bean.config.SmartAccessResponse;
import cydafen.com.library.constants.SmartPeriods;
import cydafen.com.library.db.constants.TableContactAccess;
import cydafen.com.library.log.VCMLog;

public class DaoContactAccess {

    /**
     * Stores the contact key, the current time in milliseconds and the resolved period id. The key
     * is bound as text, so a null key is stored as the text null, while the time and period are
     * written as SQL literals. With insert or replace, a row that collides on a unique key
     * overwrites the older row.
     */
    public static void saveAccess(SQLiteOpenHelper dbHelper, SmartAccessRequest smartAccessRequest) {
        SmartPeriods smartPeriod = SmartPeriods.resolvePeriod(smartAccessRequest);

        VCMLog.d("DaoContactAccess", "saveAccess");
        VCMLog.d("DaoContactAccess", String.format("saveAccess smartPeriod.getId: %s", smartPeriod.getId()));

        String sqlInsert = String.format("insert or replace into %s (%s, %s, %s) values(?, %s, %s);",
                TableContactAccess.TB_NAME, TableContactAccess.COL_CONTACT_KEY, TableContactAccess.COL_ACCESS_TIME, TableContactAccess.COL_SMART_PERIOD_ID,
                System.currentTimeMillis(), smartPeriod.getId()
        );

        // The database is closed while the lock is still held, so no other DAO call can be using
        // the object the helper returned at the moment it is closed.
        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.execSQL(sqlInsert, new Object[]{String.valueOf(smartAccessRequest.getContactKey())});
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        VCMLog.d("DaoContactAccess", "saveAccess result ok");
    }

    /**
     * Deletes the key's rows across all periods; the logged result is the number of rows removed.
     */
    public static void deleteAccessFromContactKey(SQLiteOpenHelper dbHelper, String contactKey) {
        int result = -1;
        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                result = db.delete(TableContactAccess.TB_NAME, String.format("%s = ?", TableContactAccess.COL_CONTACT_KEY),
                        new String[]{contactKey});
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        VCMLog.d("DaoContactAccess", String.format("Result deleteAccessFromContactKey %s", result));
    }

    /**
     * Empties the whole table; the logged count is how many rows were removed.
     */
    public static void clearAllAccess(SQLiteOpenHelper dbHelper) {
        int result = -1;
        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                result = db.delete(TableContactAccess.TB_NAME, null, null);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        VCMLog.d("DaoContactAccess", String.format("Result clearAllAccess %s", result));
    }

    /**
     * The cutoff is this moment minus two calendar months, and rows with an earlier access time
     * are deleted. If the run falls on day 31 and the month two back has 30 days, the cutoff lands
     * on day 30.
     */
    public static void clearAccess(SQLiteOpenHelper dbHelper) {
        Calendar cal2MonthsAgo = Calendar.getInstance();
        cal2MonthsAgo.add(Calendar.MONTH, -2);

        int result = -1;
        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                result = db.delete(TableContactAccess.TB_NAME, String.format("%s < ?", TableContactAccess.COL_ACCESS_TIME),
                        new String[]{String.valueOf(cal2MonthsAgo.getTimeInMillis())});
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        VCMLog.d("DaoContactAccess", String.format("Result cleanContactAccess %s", result));
    }

    public static List<SmartAccessResponse> fetchContactsAccess(SQLiteOpenHelper dbHelper, SmartAccessRequest smartAccessRequest) {
        // Pruning first keeps records older than two months out of the result; clearAccess takes
        // and releases the lock itself before this method's locked block runs.
        clearAccess(dbHelper);
        List<SmartAccessResponse> listSmartAccess = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        String[] columns = new String[]{TableContactAccess.COL_CONTACT_KEY, TableContactAccess.COL_ACCESS_TIME, TableContactAccess.COL_SMART_PERIOD_ID};
        String condition = String.format("%s = ?", TableContactAccess.COL_SMART_PERIOD_ID);
        SmartPeriods smartPeriod = SmartPeriods.resolvePeriod(smartAccessRequest);
        String[] conditionValues = new String[]{String.valueOf(smartPeriod.getId())};

        VCMLog.d("DaoContactAccess", String.format("fetch smartPeriod.getId: %s", smartPeriod.getId()));

        synchronized (ContactDao.SYNC) {
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(TableContactAccess.TB_NAME, columns, condition, conditionValues, null, null, null);
                SmartAccessResponse smartAccess;

                // Each matching row yields one response that carries only the contact key; a
                // period with no rows gives an empty list.
                while (c.moveToNext()) {
                    smartAccess = new SmartAccessResponse();
                    smartAccess.setContactKey(c.getString(c.getColumnIndex(TableContactAccess.COL_CONTACT_KEY)));
                    listSmartAccess.add(smartAccess);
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
