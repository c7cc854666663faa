/*
 * No code of its own; ContactWidgetProvider handles everything.
 */
package com.zenmevio.android.people.widget.access;

import com.zenmevio.android.people.widget.ContactWidgetProvider;

public class WidgetAccessListTwoActionProvider extends ContactWidgetProvider {
}
