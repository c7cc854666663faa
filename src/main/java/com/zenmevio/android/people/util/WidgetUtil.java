package com.zenmevio.android.people.util;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class WidgetUtil {

    public static boolean isBeingUpdated(Context context, int appWidgetId) {
        boolean exists = true;
        return exists;
    }

    public static boolean isKeyguard(Context context, int appWidgetId) {
        boolean keyguard = false;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int category = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt("appWidgetCategory", -1);
            // 2 is the keyguard widget category
            if (category == 2 )
                keyguard= true;
        } catch (Throwable ex) {
            keyguard = false;
        }
        return keyguard;
    }


}
