package com.zenmevio.android.people.widget.access;

import android.appwidget.AppWidgetProvider;

public class WidgetAccessFolderProvider extends AppWidgetProvider {
}
