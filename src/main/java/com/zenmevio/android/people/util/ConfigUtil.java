/*
 * Assembles the contact-access configuration for one widget. A new ContactAccessConfig gets a
 * database helper plus five display and sorting options, each read from PreferenceSystem for the
 * given widget id.
 */
package com.zenmevio.android.people.util;

import android.content.Context;

import com.zenmevio.android.people.db.CPDatabaseHelper;
import com.zenmevio.android.people.preferences.PreferenceSystem;

import cydafen.com.library.bean.config.ContactAccessConfig;

public class ConfigUtil {

    public static ContactAccessConfig getContactAcessConfig(Context context, int iWidgetID) {
        ContactAccessConfig contactConfig = new ContactAccessConfig(context);
        // A new CPDatabaseHelper is created on every call, so each returned config holds its own
        // helper.
        contactConfig.setDbHelper(new CPDatabaseHelper(context));
        contactConfig.setDisplayFullName(PreferenceSystem.isDisplayFullName(context, iWidgetID));
        contactConfig.setDisplayNameAlternative(PreferenceSystem.isDisplayNameAlternative(context, iWidgetID));
        contactConfig.setShowOnlyWithImage(PreferenceSystem.showOnlyWithImage(context, iWidgetID));
        contactConfig.setUseNickname(PreferenceSystem.isUseNickname(context, iWidgetID));
        contactConfig.setSortType(PreferenceSystem.getSortType(context, iWidgetID));

        return contactConfig;
    }
}
