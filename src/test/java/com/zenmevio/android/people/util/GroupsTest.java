/*
 * Checks the groups a widget can show against the contacts seeded from contacts.txt before each
 * test: the load order of GroupData, the spinner built from it, the ids in GroupContent, the
 * member counts with and without the call-log permission, and GroupUtil's conversions between
 * group lists and comma-separated id text.
 */
package com.zenmevio.android.people.util;

import android.widget.ArrayAdapter;

import com.zenmevio.android.people.AppTest;
import com.zenmevio.android.people.bean.SpinnerBean;
import com.zenmevio.android.people.data.GroupContent;
import com.zenmevio.android.people.db.CPDatabaseHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import cydafen.com.library.bean.Data.GroupItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.constants.Groups;
import cydafen.com.library.contacts.data.GroupData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The groups a widget can show, and their conversions.
 */
public class GroupsTest extends AppTest {

    @Before
    public void seedContacts() throws Exception {
        // Registers the provider stub and seeds it; the returned stub is not needed here.
        contacts();
    }

    @Test
    public void builtInGroupsComeFirstThenTheSystemGroups() {
        GroupData groupData = new GroupData(context, new CPDatabaseHelper(context));
        groupData.loadGroups();
        // The built-in Favorites and Recent callers come first, then the system groups Family and
        // Empty.
        assertEquals(Arrays.asList("Favorites", "Recent callers", "Family", "Empty"), names(groupData.getItems()));

        SpinnerBean spinner = SpinnerUtil.loadGroups(context, groupData.getItems());
        // Position 2 is the first system group; the spinner starts on position 0.
        assertEquals("Family", spinner.getAdapter().getItem(2).toString());
        assertEquals(0, spinner.getSelection());

        // The TreeSet sorts the ids as text, which puts "-1" before "-4".
        assertEquals(Arrays.asList("-1", "-4", "7", "8"), new ArrayList<>(new TreeSet<>(GroupContent.getItemsMap().keySet())));
    }

    @Test
    public void countsLeaveOutEmptySystemGroups() {
        PermissionsBean permissions = new PermissionsBean();
        permissions.readCallLog = true;
        GroupData groupData = new GroupData(context, new CPDatabaseHelper(context));
        groupData.loadGroupsWithContactQuantity(permissions);

        List<GroupItem> items = groupData.getItems();
        // Loading with counts drops the system group Empty, which has no members.
        assertEquals(Arrays.asList("Favorites", "Recent callers", "Family"), names(items));
        // Two starred contacts; calls in or missed from one known number; two members.
        assertEquals(2, items.get(0).getNumberOfContacts());
        assertEquals(1, items.get(1).getNumberOfContacts());
        assertEquals(2, items.get(2).getNumberOfContacts());

        GroupData withoutCallLog = new GroupData(context, new CPDatabaseHelper(context));
        withoutCallLog.loadGroupsWithContactQuantity(new PermissionsBean());
        // Without readCallLog the Recent callers entry stays but counts no one.
        assertEquals(0, withoutCallLog.getItems().get(1).getNumberOfContacts());
    }

    @Test
    public void groupIdsConvertBothWays() {
        // Four segments give three entries; the last, for id 99, which matches no group, is null.
        List<GroupItem> groups = GroupUtil.convertStringToList("-5,7,,99");
        assertEquals(3, groups.size());
        assertEquals(Long.valueOf(-1), groups.get(0).getIdGroup());
        assertEquals("Family", groups.get(1).getOriginalName());
        assertNull(groups.get(2));

        // The first two entries turn back into "-1,7".
        assertEquals("-1,7", GroupUtil.convertListToString(groups.subList(0, 2)));
        // An empty list gives empty text, a null list gives null, and null text gives an empty
        // list.
        assertEquals("", GroupUtil.convertListToString(new ArrayList<GroupItem>()));
        assertNull(GroupUtil.convertListToString(null));
        assertTrue(GroupUtil.convertStringToList(null).isEmpty());

        // Favorites is found through the entry with id -1, while Recent callers is absent.
        assertTrue(GroupUtil.isGroupInList(groups, Groups.FAVORITE));
        assertFalse(GroupUtil.isGroupInList(groups, Groups.RECENT_CALLERS));
    }

    private static List<String> names(List<GroupItem> items) {
        List<String> names = new ArrayList<>();
        for (GroupItem item : items) {
            names.add(item.getOriginalName());
        }
        return names;
    }
}
