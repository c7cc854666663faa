package cydafen.com.library.contacts.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.HashMap;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.util.CloseUtil;
import cydafen.com.library.util.ContactUtil;

/**
 * Builds a contact ranking from the outgoing call log.
 */
public class CallLogSort {

    /**
     * Returns a map from contact key to rank. A contact's first outgoing call gives
     * Integer.MAX_VALUE - 1, and each further call lowers the rank by one, so three calls give
     * MAX_VALUE - 3. Contacts never called are absent from the map. Without call log permission
     * the call log is not read and the map is empty.
     */
    public static HashMap<String, Integer> loadOrderContacts(boolean permission, Context context) {
        HashMap<String, Integer> resultContacts = new HashMap<>();
        if (!permission) {
            return resultContacts;
        }
           Uri allCalls = CallLog.Calls.CONTENT_URI;
            ContentResolver cr = context.getContentResolver();
            // The DATE order does not change the result. Only the number of calls per contact
            // affects the rank.
            Cursor c = cr.query(allCalls, null, getWhere(), null, CallLog.Calls.DATE +" desc");
            try {
                if (c.moveToFirst()) {
                    do {
                        String phNumber = c.getString(c
                                .getColumnIndex(CallLog.Calls.NUMBER));

                        // Runs a contact lookup for every call row. Numbers that resolve to no
                        // contact are skipped.
                        String contactKey = findContactKey(context, phNumber);
                        if(contactKey != null) {
                            Integer key = resultContacts.get(contactKey);
                            key = (key == null ? Integer.MAX_VALUE -1 : key - 1);
                            resultContacts.put(contactKey, key);
                        }
                    } while (c.moveToNext());
                }
            } finally {
                CloseUtil.close(c);
            }

        return resultContacts;
    }

    /**
     * Only outgoing calls are counted.
     */
    private static String getWhere() {
        return CallLog.Calls.TYPE + "=" + String.valueOf(CallLog.Calls.OUTGOING_TYPE);
    }

    /**
     * Resolves a number through ContactUtil.getContactByPhone to the contact key the group queries
     * rank by. Returns null when nothing matches or the lookup fails.
     */
    private static String findContactKey(Context context, String number) {
        ContactItem contact = new ContactUtil(context).getContactByPhone(number);
        return contact != null ? contact.getKey() : null;
    }



}
