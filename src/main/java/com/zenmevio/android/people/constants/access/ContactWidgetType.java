/*
 * Describes each widget style: its integer type id, main and row layouts, name string and a photo
 * size value. getWidgetType(int) scans the constants in declaration order and returns the first
 * whose id matches, or null when none does.
 */
package com.zenmevio.android.people.constants.access;

import com.zenmevio.android.people.R;

public enum ContactWidgetType {
    LIST_LARGE(0, R.layout.widget_access_list_large_main, R.layout.widget_access_list_large_item, R.string.widget_name_list_large, 247),
    LIST(1, R.layout.widget_access_list_normal_main, R.layout.widget_access_list_normal_item, R.string.widget_name_list_normal, 200),
    LIST_SMALL(2, R.layout.widget_access_list_small_main, R.layout.widget_access_list_small_item, R.string.widget_name_list_small, 150),
    FLIP(3, R.layout.widget_access_flip_main, R.layout.widget_access_flip_item, R.string.widget_name_flip, 300),
    TWO_ACTIONS(4, R.layout.widget_access_two_actions_main, R.layout.widget_access_two_actions_item, R.string.widget_name_list_two_action, 300),
    /**
     * The single-contact and folder types carry -1 instead of a row layout, so code reading
     * getResourceItem must check for it before using it as a layout id.
     */
    ONE_CONTACT_ROUND(5, R.layout.widget_access_one_contact_round, -1, R.string.widget_name_one_contact, 300),
    ONE_CONTACT_SQUARE(6, R.layout.widget_access_one_contact_square, -1, R.string.widget_name_one_contact, 300),
    FOLDER(7, R.layout.widget_access_folder_provider, -1, R.string.widget_name_folder, 130),
    /**
     * The ids skip 8, so getWidgetType(8) returns null, as does any id above 9 or below 0.
     */
    BIRTHDAY(9, R.layout.widget_birthday_line_main, R.layout.widget_birthday_line_item, R.string.widget_name_birthday, 150);

    final int type, resourceMain, resourceItem, resourceName, photoSize;

    /**
     * The fourth argument is stored as resourceName; photoSize is kept exactly as passed, with no
     * scaling here.
     */
    private ContactWidgetType(int type, int resourceMain, int resourceItem,
                             int resorceName, int photoSize) {
        this.type = type;
        this.resourceMain = resourceMain;
        this.resourceItem = resourceItem;
        this.resourceName = resorceName;
        this.photoSize = photoSize;
    }

    public int getType() {
        return type;
    }

    public int getResourceItem() {
        return resourceItem;
    }

    public int getResourceMain() {
        return resourceMain;
    }

    public int getResourceName() {
        return resourceName;
    }

    public int getPhotoSize() {
        return photoSize;
    }

    public static ContactWidgetType getWidgetType(int type) {
        ContactWidgetType result = null;
        for (ContactWidgetType widget : ContactWidgetType.values()) {
            if (widget.getType() == type) {
                result = widget;
                break;
            }
        }
        return result;
    }
}
