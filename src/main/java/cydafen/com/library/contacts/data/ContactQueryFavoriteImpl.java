/*
 * Loads every starred contact from the system Contacts provider and appends each one to the
 * caller's list as a ContactItem. The rows are sorted by the display-name column that
 * ContactQueryData names. ContactQueryData also supplies the context, the per-key position lookup
 * and the photo source, so this class keeps no state of its own beyond that reference. Photos are
 * fetched for each contact only when the shared data says to load them.
 */
package cydafen.com.library.contacts.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.log.VCMLog;
import cydafen.com.library.util.AndroidUtil;
import cydafen.com.library.util.CloseUtil;

/**
 * Query the favorite contacts
 *
 */
class ContactQueryFavoriteImpl implements ContactQuery {

    private static final String TAG = "ContactQueryFavoriteImpl";

    /**
     * Shared query settings and helpers; every read in addContacts goes through this object.
     */
    private ContactQueryData contactQueryData;

    public ContactQueryFavoriteImpl(ContactQueryData contactQueryData) {
        this.contactQueryData = contactQueryData;
    }

    @Override
    public void addContacts(PermissionsBean permissionsBean, List<ContactItem> listContacts, Long idGroup,
            boolean useCutsomSort) {
        ContentResolver cr = contactQueryData.getContext().getContentResolver();

        Cursor cur = null;
        VCMLog.d(TAG, "addContact x1");
        try {
            // A null projection returns every Contacts column. The selection keeps rows whose
            // STARRED equals 1, and getDisplayName() serves both as the sort order and as the
            // column the name is read from below.
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, contactQueryData.getDisplayName());
            VCMLog.d(TAG, "addContact favorite");
            // A null or empty cursor adds nothing and only logs, leaving the list as it was passed
            // in.
            if (cur != null && cur.getCount() > 0) {
                VCMLog.d(TAG, "addContact not null");
                while (cur.moveToNext()) {
                    ContactItem contactItem = new ContactItem();

                    long id = cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    contactItem.setId(id);
                    // On Lollipop and later the key is read from the NAME_RAW_CONTACT_ID column,
                    // and on earlier versions from LOOKUP_KEY. The position lookup below uses
                    // whichever key was chosen here.
                    if (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                        contactItem.setKey(
                                cur.getString(cur.getColumnIndex(ContactsContract.Data.NAME_RAW_CONTACT_ID)));
                    } else {
                        contactItem.setKey(
                                cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                    }

                    contactItem.setName(cur.getString(cur.getColumnIndex(contactQueryData.getDisplayName())));

                    contactItem.setUseCustonOrder(useCutsomSort);

                    contactItem.setPosition(contactQueryData.getPosition(contactItem.getKey()));

                    // With photo loading on, a null image for this id is replaced by the
                    // placeholder from getNoContactImage and photoLoaded stays false. With photo
                    // loading off, the photo is left null.
                    if (contactQueryData.isLoadPhotos()) {
                        contactItem.setPhoto(contactQueryData.getContactPhoto().getImage(id));
                        if (contactItem.getPhoto() == null) {
                            contactItem.setPhotoLoaded(false);
                            contactItem.setPhoto(contactQueryData.getContactPhoto().getNoContactImage());
                        } else {
                            contactItem.setPhotoLoaded(true);
                        }
                    } else {
                        contactItem.setPhotoLoaded(false);
                        contactItem.setPhoto(null);
                    }

                    // The check relies on ContactItem equality, so an item equal to one the list
                    // already holds is skipped.
                    if (!listContacts.contains(contactItem)) {
                        listContacts.add(contactItem);
                    }
                }
            } else {
                VCMLog.d(TAG, "addContact null");
            }
        } finally {
            // Runs on normal exit and on exceptions, so the cursor is released either way.
            CloseUtil.close(cur);
        }
    }
}
