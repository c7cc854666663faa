/*
 * Answers per-widget questions: isBeingUpdated serves as the filter in getWidgetList, and
 * isKeyguard tells whether the host placed the widget on the lock screen.
 */
package com.zenmevio.android.people.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetUtil {

    /**
     * Returns true for every context and id.
     */
    public static boolean isBeingUpdated(Context context, int appWidgetId) {
        boolean exists = true;
        return exists;
    }

    public static boolean isKeyguard(Context context, int appWidgetId) {
        boolean keyguard = false;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The host category comes from the widget's options bundle, and -1 is used when the
            // key is absent; -1 never equals the keyguard category.
            int category = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1);
            if (category == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD )
                keyguard= true;
        } catch (Throwable ex) {
            // Catching Throwable rather than Exception also covers errors such as
            // NoSuchMethodError, so any failure reports false.
            keyguard = false;
        }
        return keyguard;
    }


}
