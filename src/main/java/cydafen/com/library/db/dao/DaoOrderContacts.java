/*
 * Persists an ordering of contacts per groups-id string, where each row ties that string and a
 * contact key to a position, and loads the ordering back as a map for one string. Both methods
 * hold ContactDao.SYNC while opening and closing their own database, and both print and swallow
 * failures instead of throwing.
 */
package cydafen.com.library.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

import cydafen.com.library.db.constants.TableOrderContacts;

public class DaoOrderContacts {

    /**
     * Maps contact key to position for rows whose groups ids equal the argument exactly; if a key
     * appears in several rows, the last row read wins. After an exception the map holds whatever
     * was read before it, possibly nothing.
     */
    public static HashMap<String, Integer> loadOrderContacts(SQLiteOpenHelper dbHelper, String groupsIds) {
        HashMap<String, Integer> mapOrderContacts = new HashMap<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        synchronized (ContactDao.SYNC) {
            try {
                db = dbHelper.getReadableDatabase();

                c = db.query(TableOrderContacts.TB_NAME, new String[]{TableOrderContacts.COL_GROUPS_IDS,
                                TableOrderContacts.COL_CONTACT_KEY, TableOrderContacts.COL_POSITION},
                        String.format("%s = ?", TableOrderContacts.COL_GROUPS_IDS),
                        new String[]{groupsIds}, null, null, null);

                while (c.moveToNext()) {
                    mapOrderContacts.put(c.getString(c.getColumnIndex(TableOrderContacts.COL_CONTACT_KEY)),
                            c.getInt(c.getColumnIndex(TableOrderContacts.COL_POSITION)));
                }
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return mapOrderContacts;
    }

    public static long insertOrderContact(SQLiteOpenHelper dbHelper, String groupsIds, String contactKey, int position) {
        long result = -1;
        synchronized (ContactDao.SYNC) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // position is formatted into the SQL as an integer literal. groupsIds and contactKey
                // are bound, and null becomes the text "null". A success returns the row's id;
                // failures are printed and swallowed, returning -1.
                String sql = "insert or replace into " + TableOrderContacts.TB_NAME + "(" +
                        TableOrderContacts.COL_GROUPS_IDS + ", " + TableOrderContacts.COL_CONTACT_KEY + ", " +
                        TableOrderContacts.COL_POSITION + ") " + "values(?, ?, " + position + ");";
                db.execSQL(sql, new Object[]{String.valueOf(groupsIds), String.valueOf(contactKey)});
                // last_insert_rowid reads the id from this same connection, and holding the lock
                // keeps another insert from running between the two statements.
                result = DatabaseUtils.longForQuery(db, "select last_insert_rowid()", null);


            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        return result;
    }
}
