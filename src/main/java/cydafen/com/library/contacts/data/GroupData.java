/*
 * Collects the groups offered for contact selection into one list and one map keyed by the group
 * id string. Both loaders first add every built-in Groups entry marked additive, named from its
 * string resource, and then one item per row of the Contacts provider's Groups table.
 * loadGroupsWithContactQuantity also counts each group's members through a ContactQueryData and
 * keeps a provider group only if it has members. Neither loader clears the collections, so a
 * second call adds the built-in groups again.
 */
package cydafen.com.library.contacts.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydafen.com.library.bean.Data.GroupItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.bean.config.ContactAccessConfig;
import cydafen.com.library.bean.config.PhotoConfig;
import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.constants.Groups;
import cydafen.com.library.contacts.photo.PhotoType;
import cydafen.com.library.util.CloseUtil;

public class GroupData {

    /**
     * Kept in step with itemsMap by addItem. The list is in insertion order, with built-in groups
     * first.
     */
    private List<GroupItem> items = new ArrayList<GroupItem>();
    /**
     * Keyed by getIdGroupStr(). A later item with the same key replaces the map entry, while the
     * list keeps both items.
     */
    private Map<String, GroupItem> itemsMap = new HashMap<String, GroupItem>();

    private Context context;

    private SQLiteOpenHelper sqLiteOpenHelper;

    public GroupData(Context context, SQLiteOpenHelper sqLiteOpenHelper) {
        this.context = context;
        this.sqLiteOpenHelper = sqLiteOpenHelper;
    }

    private void addItem(GroupItem groupItem) {
        items.add(groupItem);
        itemsMap.put(groupItem.getIdGroupStr(), groupItem);
    }

    public void loadGroups() {

        for (Groups group : Groups.values()) {
            if (group.isAdditive()) {
                GroupItem groupItem = new GroupItem();
                groupItem.setIdGroup(group.getId());
                groupItem.setOriginalName(context.getResources().getString(
                        group.getResource()));
                addItem(groupItem);
            }
        }

        Cursor groupC = context.getContentResolver().query(
                ContactsContract.Groups.CONTENT_URI, null, null, null, null);
        try {
            // A null cursor skips the loop, leaving only the built-in groups.
            while (groupC != null && groupC.moveToNext()) {
                Long groupId = groupC.getLong(groupC
                        .getColumnIndex(ContactsContract.Groups._ID));
                String groupTitle = groupC.getString(groupC
                        .getColumnIndex(ContactsContract.Groups.TITLE));
                GroupItem group = new GroupItem();
                group.setIdGroup(groupId);
                group.setOriginalName(groupTitle);

                // Uses GroupItem equality to skip a provider group that is already present.
                if (!items.contains(group)) {
                    addItem(group);
                }
            }
        } finally {
            CloseUtil.close(groupC);
        }
    }

    public void loadGroupsWithContactQuantity(PermissionsBean permissionsBean) {

        // This config and query data exist only to count members. Photo loading is switched off so
        // that counting reads no images.
        ContactAccessConfig contactAccessConfig = new ContactAccessConfig(context);
        contactAccessConfig.setDbHelper(this.sqLiteOpenHelper);

        PhotoConfig photoConfig = new PhotoConfig(PhotoType.SQUARE, 10,
                ContactDefaultImage.IMAGE_LIGHT);

        ContactQueryData contactGroupStorage = new ContactQueryData(
                contactAccessConfig, photoConfig);
        contactGroupStorage.setLoadPhotos(false);

        for (Groups group : Groups.values()) {
            if (group.isAdditive()) {
                GroupItem groupItem = new GroupItem();
                groupItem.setIdGroup(group.getId());
                groupItem.setOriginalName(context.getResources().getString(
                        group.getResource()));

                // Built-in groups are added whatever their count, even zero.
                groupItem.setNumberOfContacts(contactGroupStorage
                        .countCountacs(permissionsBean, groupItem));

                addItem(groupItem);
            }
        }

        Cursor groupC = context.getContentResolver().query(
                ContactsContract.Groups.CONTENT_URI, null, null, null, null);
        try {
            while (groupC != null && groupC.moveToNext()) {
                Long groupId = groupC.getLong(groupC
                        .getColumnIndex(ContactsContract.Groups._ID));
                String groupTitle = groupC.getString(groupC
                        .getColumnIndex(ContactsContract.Groups.TITLE));
                GroupItem group = new GroupItem();
                group.setIdGroup(groupId);
                group.setOriginalName(groupTitle);

                // The count is taken before the checks below, so countCountacs runs even for a
                // group that is then skipped.
                int countContact = contactGroupStorage.countCountacs(permissionsBean, group);
                group.setNumberOfContacts(countContact);

                // Provider groups with no members are left out, and a group that is already
                // present is skipped.
                if (!items.contains(group) && countContact > 0) {
                    addItem(group);
                }
            }
        } finally {
            CloseUtil.close(groupC);
        }
    }

    /**
     * Returns the internal list itself, so changes a caller makes affect this object.
     */
    public List<GroupItem> getItems() {
        return items;
    }

    /**
     * Returns the internal map itself; it is not a copy.
     */
    public Map<String, GroupItem> getItemsMap() {
        return itemsMap;
    }

}
