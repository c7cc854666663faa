/*
 * Inherits all rendering and tap handling from ContactWidgetProvider unchanged.
 */
package com.zenmevio.android.people.widget.access;

import com.zenmevio.android.people.widget.ContactWidgetProvider;

public class WidgetAccessListLargeProvider extends ContactWidgetProvider {
}
