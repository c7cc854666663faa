/*
 * Queries the Android contacts provider through the Context's ContentResolver: it maps a contact
 * key to a lookup key or to a phone number, and a phone number to a ContactItem. On API 21 and
 * later, the column matched or read as the contact key is NAME_RAW_CONTACT_ID, and on older
 * versions it is LOOKUP_KEY. Keys passed in must therefore come from that same scheme. Each method
 * closes its cursors in finally blocks, either directly or through CloseUtil.
 */
package cydafen.com.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.contacts.data.ContactQueryData;
import cydafen.com.library.log.VCMLog;

public class ContactUtil {

    /**
     * Supplies the ContentResolver for every query, so it must not be null.
     */
    private Context context;

    public ContactUtil(Context context) {
        this.context = context;
    }

    /**
     * Matches Data rows on the version-dependent key column and returns the LOOKUP_KEY of the
     * first match, or null when no row matches. For example, on API 21 and later, passing "42"
     * selects rows whose NAME_RAW_CONTACT_ID is 42.
     */
    public String findLookupKeyByNameRawContactId(String nameRawContactId) {
        String key;

        // Android 5 (API 21) or later
        if (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            key = ContactsContract.Data.NAME_RAW_CONTACT_ID;
        } else {
            key = ContactsContract.Data.LOOKUP_KEY;
        }

        ContentResolver cr = context.getContentResolver();
        // The key is bound through the ? placeholder instead of being concatenated into the
        // selection.
        Cursor c = cr.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID,
                        ContactsContract.Data.LOOKUP_KEY},
                key + " = ?",
                new String[]{nameRawContactId},
                null);

        String lookupKey = null;
        try {
            // Only the first row is read, since one contact can have several Data rows.
            if(c.moveToFirst()) {
                lookupKey = c.getString(c.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
            }
        } finally {
            c.close();
        }
        return lookupKey;
    }

    /**
     * Resolves contactKey to a CONTACT_ID the same way findLookupKeyByNameRawContactId does, then
     * reads that contact's phone numbers. If no Data row matches, contactId stays -1 and the phone
     * query still runs with that id.
     */
    public String findPhoneByKey(String contactKey) {
        String key;

        // Android 5 (API 21) or later
        if (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            key = ContactsContract.Data.NAME_RAW_CONTACT_ID;
        } else {
            key = ContactsContract.Data.LOOKUP_KEY;
        }

        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID,
                        ContactsContract.Data.LOOKUP_KEY},
                key + " = ?",
                new String[]{contactKey},
                null);

        long contactId = -1;
        try {
            if(c.moveToFirst()) {
                contactId = c.getLong(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            }
        } finally {
            c.close();
        }
        // These two lines log the same id and key under two tags, and they are dropped until
        // VCMLog has a logger set.
        VCMLog.d("SmartGroup", String.format("%s / %s", contactId, contactKey));
        VCMLog.d("ContactInfoData", String.format("%s / %s", contactId, contactKey));
        Cursor curPhone = null;
        String phone = null;
        try {
            // contactId is concatenated into the selection. Ordering by is_primary descending puts
            // a number marked primary ahead of the others, so the first row is the one read.
            curPhone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, "is_primary desc");

            if (curPhone.moveToFirst()) {
                // TODO Não está considerando o fone diferente (casa, trabalho e etc)
                phone = curPhone.getString(curPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        } finally {
            // CloseUtil accepts null, which covers the case where the query threw before curPhone
            // was assigned.
            CloseUtil.close(curPhone);
        }

        return phone;
    }


    /**
     * Same lookup without ContactQueryData, so no photo is loaded.
     */
    public ContactItem getContactByPhone(String phone) {
        return getContactByPhone(null, phone);
    }

    /**
     * Finds the contact that owns phone in two steps. The PhoneLookup filter URI gives the contact
     * _ID, and then the Contacts row for that id fills a ContactItem. Returns null for a blank
     * phone or when nothing matches. It also returns null on any exception, which is logged rather
     * than rethrown.
     */
    public ContactItem getContactByPhone(ContactQueryData contactQueryData, String phone) {
        ContactItem result = null;
        Cursor phoneCursor = null;
        Cursor cur = null;

        if (!StringUtil.isNull(phone)) {
            try {
                Long contactId = null;

                // The number is URI-encoded so characters such as '+' or spaces stay inside a
                // single path segment.
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
                if (uri != null) {
                    String[] projection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LABEL};
                    phoneCursor = context.getContentResolver().query(uri, projection, null, null, null);

                    if (phoneCursor != null) {
                        if (phoneCursor.moveToFirst()) {
                            // When several contacts share the number, only the first match is
                            // used.
                            contactId = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                        }
                    }
                }

                // contactId stays null when the lookup found nothing, which skips the second
                // query.
                if (contactId != null) {
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
                    cur = context.getContentResolver().query(contactUri, null, null, null, null);

                    if (cur != null) {
                        if (cur.moveToFirst()) {
                            result = new ContactItem();
                            result.setId(cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID)));

                            // Android 5 (API 21) or later
                            if (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                                // The key is read from the same column that findPhoneByKey matches
                                // on, so it can be passed back there.
                                result.setKey(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)));
                            } else {
                                result.setKey(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                            }

                            result.setName(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                            result.setUseCustonOrder(true);

                            // Photos load only when a ContactQueryData asks for them. A missing
                            // photo is replaced by its no-contact image and photoLoaded is set to
                            // false, so callers tell a real photo from the placeholder by that
                            // flag.
                            if (contactQueryData != null && contactQueryData.isLoadPhotos()) {
                                result.setPhoto(contactQueryData.getContactPhoto().getImage(contactId));

                                if (result.getPhoto() == null) {
                                    result.setPhotoLoaded(false);
                                    result.setPhoto(contactQueryData.getContactPhoto().getNoContactImage());
                                } else {
                                    result.setPhotoLoaded(true);
                                }
                            } else {
                                result.setPhotoLoaded(false);
                                result.setPhoto(null);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                VCMLog.e("ContactQueryRecentCallersImpl", e);
            } finally {
                // Both cursors are closed even when an earlier step threw, and either one may
                // still be null.
                CloseUtil.close(phoneCursor);
                CloseUtil.close(cur);
            }
        }
        return result;
    }
}
