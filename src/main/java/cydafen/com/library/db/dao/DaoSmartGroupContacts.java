/*
 * Keeps the smart-group contact table, where each row is a contact key with an order number, and
 * mirrors it in memory. fetchSmartGroupContact loads the rows into a key-to-order map and a key
 * list owned by the instance, and cleanMemory empties both. cleanTableInDB empties both and the
 * table, while insertSmartGroupContact writes only to the table, so the in-memory copies show what
 * the last fetch read.
 */
package cydafen.com.library.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cydafen.com.library.db.constants.TableSmartGroupContacts;
import cydafen.com.library.log.VCMLog;

public class DaoSmartGroupContacts {

    private SQLiteOpenHelper dbHelper;

    /**
     * Maps contact key to stored order; getMapOrder returns this map itself, so later fetch or
     * clean calls change what callers hold.
     */
    private HashMap<String, Integer> mapOrder = new HashMap<>();

    /**
     * Holds contact keys in the order the query returned them, which need not follow the stored
     * order values.
     */
    private List<String> listContactsKey = new ArrayList<>();

    public DaoSmartGroupContacts(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;

    }

    public void fetchSmartGroupContact() {
        SQLiteDatabase db = null;
        Cursor c = null;

        synchronized (ContactDao.SYNC) {
            try {

                db = dbHelper.getReadableDatabase();

                String[] columns = new String[]{TableSmartGroupContacts.COL_CONTACT_KEY, TableSmartGroupContacts.COL_ORDER};
                c = db.query(TableSmartGroupContacts.TB_NAME, columns, null, null, null, null, null);

                // Rows are appended without clearing first, so fetching twice without cleanMemory
                // lists each key twice, while the map only overwrites its entries.
                while (c.moveToNext()) {
                    mapOrder.put(c.getString(c.getColumnIndex(TableSmartGroupContacts.COL_CONTACT_KEY)), c.getInt(c.getColumnIndex(TableSmartGroupContacts.COL_ORDER)));
                    listContactsKey.add(c.getString(c.getColumnIndex(TableSmartGroupContacts.COL_CONTACT_KEY)));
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

        String strLog = String.format("fetchSmartGroupContact listContactsKey.size: %s / mapOrder.size: %s", listContactsKey.size(), mapOrder.size());
        VCMLog.d("DaoContactAccess", strLog);
    }

    public void cleanMemory() {
        listContactsKey.clear();
        mapOrder.clear();
    }

    /**
     * Memory is cleared before the delete, so the cached state is empty even if the delete fails;
     * a failure is printed and the logged result stays -1.
     */
    public void cleanTableInDB() {
        cleanMemory();
        int result = -1;

        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                result = db.delete(TableSmartGroupContacts.TB_NAME, null, null);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        VCMLog.d("DaoContactAccess", "CleanTableInDB Result: " + result);
    }

    /**
     * The position is written into the SQL as an integer literal and the key is bound as text, so
     * null becomes the text null; a row colliding on a unique key is replaced.
     */
    public void insertSmartGroupContact(String contactKey, int position) {


        String sqlInsert;

        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                sqlInsert = String.format("insert or replace into %s (%s, %s) values (?, %s);",
                        TableSmartGroupContacts.TB_NAME, TableSmartGroupContacts.COL_CONTACT_KEY, TableSmartGroupContacts.COL_ORDER,
                        position
                );

                db.execSQL(sqlInsert, new Object[]{String.valueOf(contactKey)});

            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }


        VCMLog.d("DaoContactAccess", "insertSmartGroupContact result ok");

    }

    public HashMap<String, Integer> getMapOrder() {
        return mapOrder;
    }

    public List<String> getListContactsKey() {
        return listContactsKey;
    }


}
