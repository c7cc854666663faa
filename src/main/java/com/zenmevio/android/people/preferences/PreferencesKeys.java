/*
 * Defines the string keys that name stored preference values. They fall into three groups: general
 * timestamps and flags, per-widget display settings, and core application settings. Each constant
 * is only a name; the code that reads and writes the values refers to them through these fields.
 */
package com.zenmevio.android.people.preferences;

/**
 * The interface has no access modifier, so only types in this package can see it. Interface fields
 * are implicitly public, static and final, so the repeated modifiers change nothing.
 */
interface PreferencesKeys {
	
	/**
	 * The string values are what identify saved data. Editing one leaves anything stored under the
	 * old string unreachable through this constant, so a field can be renamed but its value should
	 * stay.
	 */
	public static final String CONTROL_UPDATE_TIME = "contact.panel.widget.update_time";
	
	public static final String SYSTEM_LAST_TIME = "contacts.widget.skin.last.time";
	

	public static final String SYSTEM_NOTIFICATION_UPDATE_V6 = "contact.panel.notification.update.v6";
	

	// System widget preferences
	
	public static final String SETTINGS_PERSON_KEY             = "widgetpersonkey";
	public static final String SETTINGS_WIDGET_NAME            = "widget_name";
	public static final String SETTINGS_DISPLAY_COMPLETE_NAME  = "display_complete_name";
	public static final String SETTINGS_NO_CONTACT_IMAGE       = "contacts.widget.skin.no.contact.image";
	public static final String SETTINGS_PHOTO_TYPE             = "contacts.widgets.photo.type";
	public static final String SETTINGS_DISPLAY_NAME_ALTERNATIVE  = "display_name_alternative";
	public static final String SETTINGS_SHOW_NAME = "show_name";
	public static final String SETTINGS_NAME_ALIGNED_CENTER       = "name_center_alignment";
	public static final String SETTINGS_SKIN_BACKGROUND           = "skin_background";
	/**
	 * The constant's name and its stored string differ. Code refers to it by the name, while
	 * storage sees only the string.
	 */
	public static final String SETTINGS_SHOW_TITLE                = "flip_show_border";
	public static final String SETTINGS_ONLY_WITH_IMAGE           = "only_with_image";
	public static final String SETTINGS_USE_NICKNAME              = "contacts.widget.use.nickname";
	public static final String SETTINGS_DEFAULT_FIRST_ACTION      = "default_action";
	public static final String SETTINGS_DEFAULT_SECOND_ACTION     = "default_ics_second_action";
	public static final String SETTINGS_CLOSE_MAIN_ACTIVITY       = "close_main_activity";
	public static final String SETTINGS_DEFAULT_THIRD_ACTION      = "default_ics_third_action";
	public static final String SETTINGS_IMAGE_FOLDER              = "uri_image_folder";
	public static final String SETTINGS_FOLDER_SIZE                = "folderid";
	public static final String SETTINGS_SORT_TYPE             = "contact.panel.widget.sort.type";
	public static final String SETTINGS_GROUP_RELATIONSHIP_WIDGET_ID          = "contact.panel.widget.group.rel";
	
	public static final String SETTINGS_FOLDER_USE_WINDOW         = "contact.panel.widget.folder.use.window";
	public static final String SETTINGS_FOLDER_CLONE_SETTINGS     = "contact.panel.widget.folder.clone.settings";
	
	// Core settings
	
	public static final String FIRST_ACCESS_APP = "contact.panel.core.contact.first.access.app";

	public static final String LICENSE_STATUS            = "contact.panel.core.contact.status";

	public static final String ANALYTICS_LAST_TIME_UPDATE      = "contact.panel.core.contact.analytics_last_time_update";
	
	public static final String USE_ANALYTICS      = "contact.panel.use.analytics";

    /**
     * The stored string begins with a space, which is part of the key, so every lookup must use
     * exactly this string, space included.
     */
    public final static String SMART_FOLDER_CALLLOG_ALREDY_LOADED =  " contact.panel.smart.folder.calllog.alredy.loaded";
}
