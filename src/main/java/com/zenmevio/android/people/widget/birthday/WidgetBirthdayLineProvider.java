package com.zenmevio.android.people.widget.birthday;

import android.appwidget.AppWidgetProvider;

public class WidgetBirthdayLineProvider extends AppWidgetProvider {
}
