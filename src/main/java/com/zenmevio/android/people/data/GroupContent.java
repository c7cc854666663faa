package com.zenmevio.android.people.data;

import android.content.Context;

import com.zenmevio.android.people.core.ContactApplication;
import com.zenmevio.android.people.db.CPDatabaseHelper;

import java.util.Map;

import cydafen.com.library.bean.Data.GroupItem;
import cydafen.com.library.contacts.data.GroupData;

/**
 * The groups a widget can show: the built-in ones and the system's.
 */
public class GroupContent {

    /**
     * The groups by id string, read anew on each call, so a group added to the system is found.
     */
    public static Map<String, GroupItem> getItemsMap() {
        Context context = ContactApplication.getInstance();
        GroupData groupData = new GroupData(context, new CPDatabaseHelper(context));
        groupData.loadGroups();
        return groupData.getItemsMap();
    }
}
