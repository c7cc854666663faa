/*
 * Loads the contacts that belong to one contact group and appends each one to the caller's list as
 * a ContactItem. It finds them by reading group-membership rows from the Contacts provider's Data
 * table. The key column, display-name column, position lookup and photo source all come from the
 * shared ContactQueryData.
 */
package cydafen.com.library.contacts.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.util.AndroidUtil;
import cydafen.com.library.util.CloseUtil;

/**
 * Query the contacts of the group
 *
 */
class ContactQueryGroupImpl implements ContactQuery {

    private ContactQueryData contactQueryData;

    public ContactQueryGroupImpl(ContactQueryData contactQueryData) {
        this.contactQueryData = contactQueryData;
    }

    /**
     * Adds contacts whose group-membership Data rows have DATA1 equal to idGroup. A null idGroup
     * becomes the string "null" in the selection.
     */
    @Override
    public void addContacts(PermissionsBean permissionsBean, List<ContactItem> listContacts, Long idGroup,
            boolean useCutsomSort) {
        ContentResolver cr = contactQueryData.getContext().getContentResolver();

        Cursor cur = null;
        try {

            // The key column is chosen once here so that the same name goes into the projection
            // and into the read below. Lollipop and later use NAME_RAW_CONTACT_ID; earlier
            // versions use LOOKUP_KEY.
            String keyName = ContactsContract.Contacts.LOOKUP_KEY;
            if (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                keyName = ContactsContract.Data.NAME_RAW_CONTACT_ID;
            }

            // Only three columns are projected, so any column read below must appear in this list.
            // For idGroup 5 the arguments are "5" and the GroupMembership item type, which match
            // Data rows of that MIME type whose DATA1 holds 5. The sort order is left to the
            // provider.
            cur = cr.query(ContactsContract.Data.CONTENT_URI,
                    new String[] { contactQueryData.getDisplayName(),
                            ContactsContract.Data.CONTACT_ID, keyName },
                    ContactsContract.Data.DATA1 + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", new String[] {
                            String.valueOf(idGroup), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    ContactItem contactItem = new ContactItem();

                    // CONTACT_ID is read rather than the Data row id, so the photo lookup and the
                    // item id refer to the aggregate contact.
                    long id = cur.getLong(cur
                            .getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    contactItem.setId(id);
                    contactItem.setKey(
                            cur.getString(cur.getColumnIndex(keyName)));

                    contactItem.setName(cur.getString(cur
                            .getColumnIndex(contactQueryData.getDisplayName())));

                    contactItem.setUseCustonOrder(useCutsomSort);

                    contactItem.setPosition(contactQueryData.getPosition(contactItem.getKey()));

                    // With photo loading on, a null image is replaced by the placeholder and
                    // photoLoaded stays false. With photo loading off, the photo is null.
                    if (contactQueryData.isLoadPhotos()) {
                        contactItem.setPhoto(
                                contactQueryData.getContactPhoto().getImage(id));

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

                    // Each matching Data row yields an item. This equality-based check is what
                    // stops a contact reached through more than one row from being added twice.
                    if (!listContacts.contains(contactItem)) {
                        listContacts.add(contactItem);
                    }
                }
            }
        } finally {
            // Releases the cursor whether the loop finishes or throws.
            CloseUtil.close(cur);
        }
    }

}
