/*
 * Lists analytics event categories, each with the label it is reported under.
 */
package com.zenmevio.android.people.constants.core

enum class AnalyticsEventCategory(internal var desc: String) {

	WIDGET_ACTION("WidgetAction"), ACTION("Action"), GROUPS_APP("GroupsApp"), GROUPS_WIDGET("GroupsWidget"), CORE_ACTION("CoreAction"), SETTINGS_SELECTED("SettingsSelected"), ACTION_ERROR("error-action");

	/**
	 * String use gives the label, e.g. ACTION_ERROR becomes "error-action".
	 */
	override fun toString(): String {
		return desc
	}

}
