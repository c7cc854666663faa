/*
 * Builds a recent-callers list from the call log. Incoming and missed calls are read newest first,
 * each number is resolved to a contact through ContactUtil, and each contact not already in the
 * list is appended with a rising position. On a given device only one of the two helpers does any
 * work, chosen by comparing the SDK level with KitKat; they differ only in how the cursor is
 * closed. Nothing is read unless the call-log permission flag is set.
 */
package cydafen.com.library.contacts.data;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;

import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.util.AndroidUtil;
import cydafen.com.library.util.CloseUtil;
import cydafen.com.library.util.ContactUtil;

/**
 * Query the recent callers
 *
 */
class ContactQueryRecentCallersImpl implements ContactQuery {

    private ContactQueryData contactQueryData;
    /**
     * Position counter shared across calls on this instance and never reset. The first contact
     * added gets Integer.MIN_VALUE, the next MIN_VALUE + 1, and so on.
     */
    private int contactOrder = Integer.MIN_VALUE;

    public ContactQueryRecentCallersImpl(ContactQueryData contactQueryData) {
        this.contactQueryData = contactQueryData;
    }

    @Override
    public void addContacts(PermissionsBean permissionsBean, List<ContactItem> listContact, Long idGroup,
            boolean useCutsomSort) {
        // Without readCallLog the method returns and the list is unchanged.
        if (permissionsBean.readCallLog) {
            addKitkatPlus(listContact, idGroup, useCutsomSort);
            addLowerVersions(listContact, idGroup, useCutsomSort);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addKitkatPlus(List<ContactItem> listContact, Long idGroup, boolean useCutsomSort) {
        if (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.KITKAT) {
            Uri allCalls = CallLog.Calls.CONTENT_URI;
            ContentResolver cr = contactQueryData.getContext().getContentResolver();
            // Reads all call-log columns, filtered by getWhere(), newest call first. The
            // try-with-resources closes the cursor on exit.
            try (Cursor c = cr.query(allCalls, null, getWhere(), null, CallLog.Calls.DATE + " desc")) {
                try {
                    // moveToFirst returns false for an empty log, so no contact is added.
                    if (c.moveToFirst()) {
                        do {
                            String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));

                            // A number with no matching contact yields null and is skipped.
                            // Because rows come newest first, a caller is placed at its latest
                            // call. For example, calls from A, then B, then A again give A
                            // position MIN_VALUE and B MIN_VALUE + 1, and the older A row is
                            // dropped by the contains check.
                            ContactItem contactItem = new ContactUtil(contactQueryData.getContext()).getContactByPhone(contactQueryData, number);
                            if (contactItem != null && !listContact.contains(contactItem)) {
                                contactItem.setPosition(contactOrder++);
                                listContact.add(contactItem);
                            }
                        } while (c.moveToNext());
                    }
                } finally {
                    CloseUtil.close(c);
                }
            }
        }
    }

    /**
     * Runs the same loop as addKitkatPlus on versions below KitKat, closing the cursor in a
     * finally block instead of a try-with-resources.
     */
    private void addLowerVersions(List<ContactItem> listContact, Long idGroup, boolean useCutsomSort) {
        if (AndroidUtil.getAndroidCodeVersion() < Build.VERSION_CODES.KITKAT) {
            Uri allCalls = CallLog.Calls.CONTENT_URI;
            ContentResolver cr = contactQueryData.getContext().getContentResolver();

            Cursor c = cr.query(allCalls, null, getWhere(), null, CallLog.Calls.DATE + " desc");
            try {
                if (c.moveToFirst()) {
                    do {
                        String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));

                        ContactItem contactItem = new ContactUtil(contactQueryData.getContext()).getContactByPhone(contactQueryData, number);
                        if (contactItem != null && !listContact.contains(contactItem)) {
                            contactItem.setPosition(contactOrder++);
                            listContact.add(contactItem);
                        }
                    } while (c.moveToNext());
                }
            } finally {
                CloseUtil.close(c);
            }
        }
    }

    /**
     * Builds the call type filter: incoming and missed calls.
     */
    private String getWhere() {
        // Because where starts null, the first branch always produces the INCOMING_TYPE clause and
        // the second always appends the MISSED_TYPE clause. The result is "type=<incoming> or
        // type=<missed>", so outgoing calls are excluded.
        String where = null;

        if (where != null) {
            where += " or type=" + String.valueOf(CallLog.Calls.INCOMING_TYPE);
        } else {
            where = "type=" + String.valueOf(CallLog.Calls.INCOMING_TYPE);
        }

        if (where != null) {
            where += " or type=" + String.valueOf(CallLog.Calls.MISSED_TYPE);
        } else {
            where = "type=" + String.valueOf(CallLog.Calls.MISSED_TYPE);
        }

        return where;
    }
}
