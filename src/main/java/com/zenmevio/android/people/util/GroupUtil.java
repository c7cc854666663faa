/*
 * Converts between a list of groups and a comma-separated string of their ids, and tests whether a
 * group is in a list. convertStringToList resolves each id through GroupContent.getItemsMap(), so
 * reading a string back depends on that map holding the ids that were written.
 */
package com.zenmevio.android.people.util;

import com.zenmevio.android.people.data.GroupContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cydafen.com.library.bean.Data.GroupItem;
import cydafen.com.library.constants.Groups;

public class GroupUtil {
    private static final String SEPARATOR  = ",";

    public static String convertListToString(List<GroupItem> listGroup) {
        // A null list gives null and an empty list gives an empty string; groups with ids 3 and 7
        // give "3,7".
        String s = null;

        if(listGroup != null) {
            StringBuilder string = new StringBuilder();

            for (GroupItem groupItem : listGroup) {
                if(string.length() > 0)
                    string.append(SEPARATOR);

                string.append(groupItem.getIdGroup());
            }

            s = string.toString();
        }

        return s;
    }

    public static List<GroupItem> convertStringToList(String sGroups) {
        List<GroupItem> listGroup = new ArrayList<>();

        if(sGroups != null && sGroups.length() > 0 ) {
            String[] arr = sGroups.split(SEPARATOR);
            Map<String, GroupItem> groups = GroupContent.getItemsMap();

            for (String id : arr) {
                // Empty pieces, such as the middle one in "3,,7", are skipped.
                if(id.length() > 0) {
                    // Group id "-5" is mapped to "-1"
                    if("-5".equals(id)){
                        id = "-1";
                    }

                    // An id that is not in the map yields null, and that null is still added to
                    // the list.
                    GroupItem groupItem = groups.get(id);

                    listGroup.add(groupItem);
                }

            }
        }

        return listGroup;
    }

    public static boolean isGroupInList(List<GroupItem> listGroup, Groups groupPerson) {

        // contains compares using equals, so the result depends on how GroupItem.equals treats an
        // item with only its id set.
        GroupItem groupItem = new GroupItem();
        groupItem.setIdGroup(groupPerson.getId());

        return listGroup.contains(groupItem);

    }


}
