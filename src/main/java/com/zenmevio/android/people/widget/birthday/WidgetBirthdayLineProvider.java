/*
 * Empty subclass; ContactWidgetProvider draws it and handles its taps.
 */
package com.zenmevio.android.people.widget.birthday;

import com.zenmevio.android.people.widget.ContactWidgetProvider;

public class WidgetBirthdayLineProvider extends ContactWidgetProvider {
}
