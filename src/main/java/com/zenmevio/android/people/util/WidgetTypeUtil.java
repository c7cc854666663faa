/*
 * Maps a placed widget id to its ContactWidgetType by asking AppWidgetManager which of the app's
 * provider classes owns that id. resolveType checks the providers one after another and returns at
 * the first hit, falling back to LIST_LARGE. isTwoActions and isFlip each check a single provider,
 * and hasSecondAction combines them. getWidgetList goes the other way, collecting the ids of each
 * provider into WidgetBean entries filtered by WidgetUtil.isBeingUpdated. No state is held, so
 * every call queries AppWidgetManager again.
 */
package com.zenmevio.android.people.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.zenmevio.android.people.bean.WidgetBean;
import com.zenmevio.android.people.constants.access.ContactWidgetType;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.widget.access.WidgetAccessFlipProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessFolderProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListLargeProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListSmallProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListTwoActionProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessOneContactProvider;
import com.zenmevio.android.people.widget.birthday.WidgetBirthdayLineProvider;

import java.util.ArrayList;
import java.util.List;

import cydafen.com.library.contacts.photo.PhotoType;

public class WidgetTypeUtil {

    public static final String WIDGET_TYPE = "com.zenmevio.people.widget.type";

    /**
     * Resolve the type of widget compatible with appWidgetId
     */
    public static ContactWidgetType resolveType(Context context, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        //Search in list widgets person
        ComponentName namePerson = new ComponentName(context, WidgetAccessOneContactProvider.class);
        // The one-contact provider is the only case that also reads a preference: the widget's
        // stored photo type picks between the square and round variants.
        int[] idsPerson = appWidgetManager.getAppWidgetIds(namePerson);
        for (int id : idsPerson) {
            if (id == appWidgetId) {
                PhotoType photoType = PreferenceSystem.getPhotoTypeForPerson(context, id);
                // Only PhotoType.SQUARE gives ONE_CONTACT_SQUARE; any other stored value gives
                // ONE_CONTACT_ROUND.
                if (photoType == PhotoType.SQUARE)
                    return ContactWidgetType.ONE_CONTACT_SQUARE;
                return ContactWidgetType.ONE_CONTACT_ROUND;
            }

        }

        //Search in list flip widgets
        ComponentName nameFlip = new ComponentName(context, WidgetAccessFlipProvider.class);
        // The checks run in a fixed order and the first provider holding the id decides the type,
        // so moving a block would only change results for an id listed under more than one
        // provider.
        int[] idsFlip = appWidgetManager.getAppWidgetIds(nameFlip);
        for (int id : idsFlip) {
            if (id == appWidgetId) {
                return ContactWidgetType.FLIP;
            }
        }

        //Search in list grid widgets
        ComponentName nameGrid = new ComponentName(context, WidgetAccessListProvider.class);
        int[] idsList = appWidgetManager.getAppWidgetIds(nameGrid);
        for (int id : idsList) {
            if (id == appWidgetId) {
                return ContactWidgetType.LIST;
            }
        }

        //Search in list ICS widgets
        ComponentName nameIcs = new ComponentName(context, WidgetAccessListTwoActionProvider.class);
        int[] idsTwoActions = appWidgetManager.getAppWidgetIds(nameIcs);
        for (int id : idsTwoActions) {
            if (id == appWidgetId) {
                return ContactWidgetType.TWO_ACTIONS;
            }
        }

        //Search in large widgets
        ComponentName nameLarge = new ComponentName(context, WidgetAccessListLargeProvider.class);
        int[] idsListLarge = appWidgetManager.getAppWidgetIds(nameLarge);
        for (int id : idsListLarge) {
            if (id == appWidgetId) {
                return ContactWidgetType.LIST_LARGE;
            }
        }

        //Search in Folder widgets
        ComponentName nameFolder = new ComponentName(context, WidgetAccessFolderProvider.class);
        int[] idsFolder = appWidgetManager.getAppWidgetIds(nameFolder);
        for (int id : idsFolder) {
            if (id == appWidgetId) {
                return ContactWidgetType.FOLDER;
            }
        }

        //Search in list small widgets
        ComponentName nameListSmall = new ComponentName(context, WidgetAccessListSmallProvider.class);
        int[] idsListSmall = appWidgetManager.getAppWidgetIds(nameListSmall);
        for (int id : idsListSmall) {
            if (id == appWidgetId) {
                return ContactWidgetType.LIST_SMALL;
            }
        }
        //Search in bday
        ComponentName nameBday = new ComponentName(context, WidgetBirthdayLineProvider.class);
        // Birthday widgets are resolved here, but getWidgetList does not include them.
        int[] idBday = appWidgetManager.getAppWidgetIds(nameBday);
        // If none of the eight providers owns the id, the loop ends without a match and the method
        // falls through to LIST_LARGE, so an unknown or removed id is treated as a large list.
        for (int id : idBday) {
            if (id == appWidgetId) {
                return ContactWidgetType.BIRTHDAY;
            }
        }


        //Default
        return ContactWidgetType.LIST_LARGE;
    }

    /**
     * Obtaining if appWidgetId nas a second button
     */
    public static boolean hasSecondAction(Context context, int appWidgetId) {
        // Only two-action list and flip widgets count as having a second button; because ||
        // short-circuits, the flip lookup runs only when the two-action lookup fails.
        return isTwoActions(context, appWidgetId) || isFlip(context, appWidgetId);


    }

    /**
     * The id is taken as a long and each int id from the provider is widened for the comparison,
     * so a value outside int range never matches.
     */
    public static boolean isTwoActions(Context context, long appWidgetId) {
        boolean found = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        //Search in list ICS widgets
        ComponentName name = new ComponentName(context, WidgetAccessListTwoActionProvider.class);
        int[] ids = appWidgetManager.getAppWidgetIds(name);
        for (int id : ids) {
            if (id == appWidgetId) {
                // The break stops at the first match; an id the provider does not report leaves
                // found false.
                found = true;
                break;
            }
        }

        return found;
    }

    public static boolean isFlip(Context context, long appWidgetId) {
        boolean found = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        //Search in flip
        ComponentName nameFlip = new ComponentName(context, WidgetAccessFlipProvider.class);
        // Same lookup as isTwoActions, but against the flip provider's ids.
        int[] idsFlip = appWidgetManager.getAppWidgetIds(nameFlip);
        for (int id : idsFlip) {
            if (id == appWidgetId) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Get list of all widgets
     */
    public static List<WidgetBean> getWidgetList(Context context) {
        // Entries are grouped by provider in the order flip, list, two actions, one contact,
        // large, folder, small, and within each group they follow the order AppWidgetManager
        // returns.
        List<WidgetBean> listWidgets = new ArrayList<WidgetBean>();

        //Search in all widgets
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName nameFlip = new ComponentName(context, WidgetAccessFlipProvider.class);
        int[] idsFlip = appWidgetManager.getAppWidgetIds(nameFlip);
        for (int id : idsFlip) {
            // Each candidate passes through WidgetUtil.isBeingUpdated, which in its shown form
            // returns true for any id, so every placed widget of these providers is listed.
            if (WidgetUtil.isBeingUpdated(context, id)) {
                listWidgets.add(new WidgetBean(id, ContactWidgetType.FLIP));
            }
        }
        ComponentName nameGrid = new ComponentName(context, WidgetAccessListProvider.class);
        int[] idsList = appWidgetManager.getAppWidgetIds(nameGrid);
        for (int id : idsList) {
            if (WidgetUtil.isBeingUpdated(context, id)) {
                listWidgets.add(new WidgetBean(id, ContactWidgetType.LIST));
            }
        }
        ComponentName nameIcs = new ComponentName(context, WidgetAccessListTwoActionProvider.class);
        int[] idsTwoActions = appWidgetManager.getAppWidgetIds(nameIcs);
        for (int id : idsTwoActions) {
            if (WidgetUtil.isBeingUpdated(context, id)) {
                listWidgets.add(new WidgetBean(id, ContactWidgetType.TWO_ACTIONS));
            }
        }
        ComponentName nameOneContact = new ComponentName(context, WidgetAccessOneContactProvider.class);
        int[] idsPerson = appWidgetManager.getAppWidgetIds(nameOneContact);
        for (int id : idsPerson) {
            if (WidgetUtil.isBeingUpdated(context, id)) {
                // One-contact widgets are always labelled ONE_CONTACT_ROUND here without reading
                // their photo type, unlike resolveType.
                listWidgets.add(new WidgetBean(id, ContactWidgetType.ONE_CONTACT_ROUND));
            }
        }
        ComponentName nameLarge = new ComponentName(context, WidgetAccessListLargeProvider.class);
        int[] idsListLarge = appWidgetManager.getAppWidgetIds(nameLarge);
        for (int id : idsListLarge) {
            if (WidgetUtil.isBeingUpdated(context, id)) {
                listWidgets.add(new WidgetBean(id, ContactWidgetType.LIST_LARGE));
            }
        }
        ComponentName nameFolder = new ComponentName(context, WidgetAccessFolderProvider.class);
        int[] idsFolder = appWidgetManager.getAppWidgetIds(nameFolder);
        for (int id : idsFolder) {
            if (WidgetUtil.isBeingUpdated(context, id)) {
                listWidgets.add(new WidgetBean(id, ContactWidgetType.FOLDER));
            }
        }
        ComponentName nameListSmall = new ComponentName(context, WidgetAccessListSmallProvider.class);
        int[] idsListSmall = appWidgetManager.getAppWidgetIds(nameListSmall);
        for (int id : idsListSmall) {
            if (WidgetUtil.isBeingUpdated(context, id)) {
                listWidgets.add(new WidgetBean(id, ContactWidgetType.LIST_SMALL));
            }
        }

        // The list is empty when none of the seven providers has a placed widget, and birthday
        // widgets are never added.
        return listWidgets;
    }
}
