/*
 * Gathers string constants named as actions for widgets, folders, groups, call history and
 * settings in one interface, so every class using them shares the same values. All ten values
 * differ, so a match on one string never equals another.
 */
package com.zenmevio.android.people.constants.access;

public interface WidgetActions {
	public static final String ACTION_WIDGET_RECEIVER = "p_action_widget_receiver";
	public static final String ACTION_WIDGET_ICS_FIRST_RECEIVER = "p_action_widget_ics_first_receiver";
	public static final String ACTION_WIDGET_ICS_SECOND_RECEIVER = "p_action_widget_ics_second_receiver";
	public static final String ACTION_WIDGET_LOCK_SCREEN_RECEIVER = "p_action_widget_lock_screen_receiver";
	public static final String ACTION_OPEN_PEOPLE_INTENT = "i_p_people_intent";
	public static final String ACTION_GROUP = "p_action_group";
	public static final String ACTION_FOLDER = "p_action_folder";
	public static final String ACTION_CALL_HISTORY = "p_action_call_history";
	public static final String ACTION_SETTINGS = "p_action_settings";
	public static final String ACTION_FOLDER_CLICK = "p_action_folder_click";
}
