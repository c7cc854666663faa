/*
 * Loads contacts for the access screens, counts them, and fetches birthdays and single contacts by
 * key. Each group's rows are delegated to a ContactQuery that ContactQueryFactory picks from the
 * group's Groups constant. The strategies get the display-name column, context and ContactPhoto
 * from this object. refreshAccess stores the sort ranks in contactSort before querying groups, and
 * getPosition reads them. The list-building methods are synchronized, which serializes refreshes
 * that replace contactSort.
 */
package cydafen.com.library.contacts.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.GroupItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.bean.config.ContactAccessConfig;
import cydafen.com.library.bean.config.PhotoConfig;
import cydafen.com.library.constants.Groups;
import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.photo.ContactPhoto;
import cydafen.com.library.contacts.photo.PhotoType;
import cydafen.com.library.db.dao.DaoOrderContacts;
import cydafen.com.library.log.VCMLog;
import cydafen.com.library.util.CloseUtil;
import cydafen.com.library.util.ContactUtil;

public class ContactQueryData {
    private ContactPhoto contactPhoto;
    private ContactAccessConfig contactAccessConfig;

    /**
     * Rank per contact key for the current sort, replaced whole on each refreshAccess.
     */
    private HashMap<String, Integer> contactSort = new HashMap<>();

    /**
     * Computed once, on the first getDisplayName call; a later change to the alternative-name
     * setting is not picked up.
     */
    private String displayName = null;
    /**
     * When false, getContactByKey skips the photo lookup and leaves the photo null.
     */
    private boolean loadPhotos = true;

    public ContactQueryData(ContactAccessConfig contactAccessConfig, PhotoConfig photoConfig) {
        this.contactAccessConfig = contactAccessConfig;
        this.contactPhoto = new ContactPhoto(contactAccessConfig.getContext(), photoConfig);
    }



    String getDisplayName() {
        if (displayName == null) {
            displayName = (contactAccessConfig.isDisplayNameAlternative() ?
                    ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE : ContactsContract.Contacts.DISPLAY_NAME);
        }

        return displayName;
    }

    /**
     * Runs the group's strategy into a throwaway list with alphabeticalSort false. A null
     * groupItem gives idGroup null, which Groups.getGroup maps to FAVORITE.
     */
    public synchronized int countCountacs(PermissionsBean permissionsBean, GroupItem groupItem) {
        List<ContactItem> people = new ArrayList<>();
        Long idGroup = (groupItem != null ? groupItem.getIdGroup() : null);
        Groups group = Groups.getGroup(idGroup);
        ContactQuery contactQuery = ContactQueryFactory.resolveContactQuery(this, group);
        contactQuery.addContacts(permissionsBean, people, idGroup, false );
        return people.size();
    }

    /**
     * Uses the birthday strategy directly with idGroup null. The returned list gets none of
     * refreshAccess's photo filtering or name rewriting.
     */
    public synchronized List<ContactItem> refreshBDay(PermissionsBean permissionsBean) {
        List<ContactItem> people = new ArrayList<>();
        ContactQuery contactQuery = ContactQueryFactory.getContactQueryBDay(this);
        contactQuery.addContacts(permissionsBean, people, null, false );
        return people;
    }

    public synchronized List<ContactItem> refreshAccess(PermissionsBean permissionsBean, List<GroupItem> groups,  boolean alphabeticalSort) {
        List<ContactItem> people = new ArrayList<>();
        // Comma-joined group ids, for example "-1,12", passed to DaoOrderContacts for the stored
        // order.
        String ids = convertListToString(groups);
        SortType sortType = contactAccessConfig.getSortType();
        VCMLog.d("ContactQueryData", String.format("SortType %s", contactAccessConfig.getContext().getString(sortType.getResourceString())));

        // BY_RECENT_CALLS ranks come from the outgoing call log; ALPHABETICAL and CUSTOM both read
        // the stored ranks.
        if (sortType == SortType.BY_RECENT_CALLS) {
            VCMLog.d("ContactQueryData", "contactSort by recent calls");

            contactSort = CallLogSort.loadOrderContacts(permissionsBean.readCallLog, contactAccessConfig.getContext());
        } else {
            VCMLog.d("ContactQueryData", String.format("contactSort other %s", sortType.toString()));

            contactSort = DaoOrderContacts.loadOrderContacts(contactAccessConfig.getDbHelper(), ids);
        }
        VCMLog.d("ContactQueryData", String.format("ContactSort size %s", contactSort.size()));
        VCMLog.d("ContactQueryData", "refreshAccess");
        for (GroupItem groupItem : groups) {
            if (groupItem != null) {
                Long idGroup = (groupItem != null ? groupItem.getIdGroup() : null);
                Groups group = Groups.getGroup(idGroup);

                ContactQuery contactQuery = ContactQueryFactory.resolveContactQuery(this, group);
                // The flag is true for BY_RECENT_CALLS and CUSTOM. For ALPHABETICAL it follows the
                // caller's alphabeticalSort argument.
                contactQuery.addContacts(permissionsBean, people, groupItem.getIdGroup(),
                        sortType != SortType.ALPHABETICAL || alphabeticalSort);
            }
        }

        // Items showing the default no-photo image are removed as well as those with no photo.
        if (contactAccessConfig.isShowOnlyWithImage()) {
            removeWithoutPhoto(people);
        }

        // Sorts once, over the merged contacts of all groups.
        Collections.sort(people);
        for (ContactItem contact : people) {
            // Items without an id keep their name. With nicknames enabled, parseName makes one
            // provider query per contact.
            if (contact.getId() != null) {
                contact.setName(parseName(contact.getId(), contact.getName(), false));
            }
        }
        return people;
    }

    /**
     * A missing key ranks Integer.MAX_VALUE. Under BY_RECENT_CALLS, a contact never called gets
     * MAX_VALUE while one called once gets MAX_VALUE - 1.
     */
    Integer getPosition(String key) {
        Integer res = contactSort.get(key);
        return  (res != null ? res : Integer.MAX_VALUE);
    }

    /**
     * Collects the items first and removes them afterwards, because removing inside the for-each
     * would throw ConcurrentModificationException.
     */
    private void removeWithoutPhoto(List<ContactItem> people) {
        List<ContactItem> noPhotoPeoples = new ArrayList<>();
        for (ContactItem contact : people) {
            if (!contact.isPhotoLoaded()) {
                noPhotoPeoples.add(contact);
            }
        }
        for (ContactItem contactItem : noPhotoPeoples) {
            people.remove(contactItem);
        }
    }

    /**
     * fisrtName true means the nickname step is done or skipped. With nicknames on and none found,
     * it recurses once with true and falls to the first-name or full-name branch. First-name mode
     * keeps the text before the first space with commas removed, so "Last, First" becomes "Last".
     * A null name is returned as null.
     */
    private String parseName(long id, String nameStr, boolean fisrtName) {
        String name;

        if (!fisrtName && contactAccessConfig.isUseNickname()) {
            name = getNickname(id);
            if (name == null || name.isEmpty()) {
                return parseName(id, nameStr, true);
            }
        } else if (!contactAccessConfig.isDisplayFullName() && nameStr != null) {
            name = nameStr.split(" ")[0];
            name = name.replace(",","");
        } else {
            name = nameStr;
        }
        return  name;
    }

    /**
     * With several nickname rows the loop keeps DATA1 of the last one read; with none, the result
     * is null.
     */
    private String getNickname(long id) {
        String result=null;
        ContentResolver cr = contactAccessConfig.getContext().getContentResolver();

        Cursor c = null;
        try {
            String mWhere = ContactsContract.Data.CONTACT_ID
                    + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";

            String[] mWhereParameters = new String[]{String.valueOf(id),
                    ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE};

            c = cr.query(ContactsContract.Data.CONTENT_URI, null, mWhere,
                    mWhereParameters, null);

            if (c!= null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    result = c.getString(c.
                            getColumnIndex(ContactsContract.Data.DATA1));
                }
            }
        } finally {
            CloseUtil.close(c);
        }

        return  result;
    }

    public ContactItem getContactByKey(String contactKey) {
            return getContactByKey(contactKey, true);
    }

    /**
     * Turns the stored key into a lookup key, queries CONTENT_LOOKUP_URI/lookupKey, and builds the
     * item from the first row while keeping the stored key. If no row comes back, it repeats once
     * with tryAgain false, so it makes at most two attempts before returning null.
     */
    private ContactItem getContactByKey(String contactKey, boolean tryAgain) {
        ContactItem contactItem = null;
        ContactUtil contactUtil = new ContactUtil(contactAccessConfig.getContext());
        String lookupKey = contactUtil.findLookupKeyByNameRawContactId(contactKey);

        Cursor cur = null;
        try {
            ContentResolver contentResolver = contactAccessConfig.getContext().getContentResolver();
            Uri uri = Uri.parse(ContactsContract.Contacts.CONTENT_LOOKUP_URI+
                    "/"+ lookupKey);

            cur = contentResolver.query(uri, new String[]{getDisplayName(),
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY},
                    null, null, null);

            if (cur != null && cur.moveToFirst()) {
                contactItem = new ContactItem();
                String name = cur.getString(cur.
                        getColumnIndex(getDisplayName()));

                contactItem.setId(cur.
                        getLong(cur.
                                getColumnIndex(ContactsContract.Contacts._ID)));

                contactItem.setName(name);
                contactItem.setKey(contactKey);

                if (isLoadPhotos()) {
                    contactItem.setPhoto(contactPhoto.getImage(contactItem.getId()));

                    if (contactItem.getPhoto() == null) {
                        contactItem.setPhotoLoaded(false);
                        contactItem.setPhoto(contactPhoto.getNoContactImage());
                    } else {
                        contactItem.setPhotoLoaded(true);
                    }
                } else {
                    contactItem.setPhotoLoaded(false);
                    contactItem.setPhoto(null);
                }
                contactItem.setName(parseName(contactItem.getId(), contactItem.getName(), false));
            }
        } finally {
            CloseUtil.close(cur);
        }

        if (contactItem == null  && tryAgain) {
            contactItem = getContactByKey(contactKey, false);
        }
        return contactItem;
    }

    /**
     * Group ids -1, -4 and 7 give "-1,-4,7"; a null id is appended as "null".
     */
    private String convertListToString(List<GroupItem> groups) {
        StringBuilder res = new StringBuilder();

        for (GroupItem group: groups) {
            if (res.length() > 0) {
                res.append(",");
            }
            res.append(group.getIdGroup());
        }

        return  res.toString();
    }

    public boolean isLoadPhotos() {
        return loadPhotos;
    }

    public void setLoadPhotos(boolean loadPhotos) {
        this.loadPhotos = loadPhotos;
    }

    public PhotoType getPhotoType() {
        return contactPhoto.getPhotoType();
    }

    /**
     * Changes the type on the ContactPhoto that all later photo loads through this object use.
     */
    public void setPhotoType(PhotoType photoType) {
        this.contactPhoto.setPhotoType(photoType);
    }

    public ContactPhoto getContactPhoto() {
        return contactPhoto;
    }

    public Context getContext() {
        return contactAccessConfig.getContext();
    }

    public ContactAccessConfig getContactAccessConfig() {
        return contactAccessConfig;
    }
}
