package com.zenmevio.android.people.util;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class WidgetUtil {

    public static boolean isBeingUpdated(Context context, int appWidgetId) {
        boolean exists = true;
        return exists;
    }

    public static boolean isKeyguard(Context context, int appWidgetId) {
        boolean b = false;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int a = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt("appWidgetCategory", -1);
            // 2 is the keyguard widget category
            if (a == 2 )
                b= true;
        } catch (Throwable ex) {
            b = false;
        }
        return b;
    }


}
