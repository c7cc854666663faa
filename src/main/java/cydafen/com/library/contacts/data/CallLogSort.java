package cydafen.com.library.contacts.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.HashMap;

import cydafen.com.library.util.AndroidUtil;
import cydafen.com.library.util.CloseUtil;

/**
 * Builds a contact ranking from the outgoing call log.
 */
public class CallLogSort {

    /**
     * Returns a map from contact key to rank. A contact's first outgoing call gives
     * Integer.MAX_VALUE - 1, and each further call lowers the rank by one, so three calls give
     * MAX_VALUE - 3. Contacts never called are absent from the map.
     */
    public static HashMap<String, Integer> loadOrderContacts(boolean permission, Context context) {
        HashMap<String, Integer> resultContacts = new HashMap<>();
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
     * Resolves a number through PhoneLookup, then Contacts, to the contact key the group queries
     * rank by (NAME_RAW_CONTACT_ID from API 21, else LOOKUP_KEY). Returns null when nothing
     * matches. Any exception is logged and also gives null.
     */
    private static String findContactKey(Context context, String number) {
        String contactKey = null;
        try {
            Uri phoneUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            if (phoneUri != null) {
                String[] phoneProjection =
                        { ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.LABEL };

                Cursor phoneCursor =  context.getContentResolver().query(phoneUri,
                        phoneProjection, null, null, null);

                try {
                    // When several contacts share the number, only the first row is used.
                    if (phoneCursor.moveToFirst()) {
                        Long contactId = phoneCursor
                                .getLong(phoneCursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                        Uri contactUri = Uri.withAppendedPath(
                                ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
                        Cursor cur = null;
                        try {
                            cur = context.getContentResolver().query(contactUri, null, null,
                                    null, null);
                            if (cur != null && cur.moveToFirst()) {
                                contactKey = cur.getString(cur.getColumnIndex(AndroidUtil.getAndroidCodeVersion() >= 21
                                        ? ContactsContract.Data.NAME_RAW_CONTACT_ID : ContactsContract.Contacts.LOOKUP_KEY));
                            }
                        } finally {
                            CloseUtil.close(cur);
                        }
                    }
                } finally {
                    CloseUtil.close(phoneCursor);
                }
            }
        } catch(Exception ex) {
            Log.e("Contact Panel", ex.getMessage(), ex);
        }

        return contactKey;
    }



}
