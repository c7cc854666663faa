/*
 * Reads and writes the app's settings, most of them per widget, by joining a fixed key prefix with
 * the widget id and passing that key to the shared PreferencesData cache. The cache turns stored
 * strings back into booleans, integers, longs or dates and falls back to the given default when
 * nothing is saved. Enum-like settings are saved as integer ids and rebuilt through each type's
 * lookup method, so those ids must stay stable. A few app-wide flags (update notice, analytics,
 * license status, first access, call-log folder) skip the cache and go straight to a private
 * SharedPreferences file. No call order is needed, because each cache-backed method fetches the
 * shared instance itself.
 */
package com.zenmevio.android.people.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.zenmevio.android.people.R;
import com.zenmevio.android.people.bean.FolderSizeBean;
import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.Skins;
import com.zenmevio.android.people.constants.system.NotificationStatus;
import com.zenmevio.android.people.util.WidgetTypeUtil;

import java.util.Calendar;
import java.util.Date;

import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.constants.LicenseStatus;
import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.photo.PhotoType;
import cydafen.com.library.log.VCMLog;
import cydafen.com.library.util.AndroidUtil;
import cydafen.com.library.util.StringUtil;

public class PreferenceSystem implements PreferencesKeys {

    /**
     * Tag passed to VCMLog for the debug and error lines written by this class.
     */
    private static final String TAG = "PreferenceSystem";

	/**
	 * Name of the private SharedPreferences file that holds the app-wide flags. Per-widget
	 * settings are not in this file; they live in the database behind PreferencesData.
	 */
	private static final String PREFERENCE_FILE_KEY = "contact.panel.PREFERENCE_FILE_KEY";


	/**
	 * Creates the shared PreferencesData early, so its one-time database load happens here rather
	 * than inside the first getter. The cache keeps the Context from whichever call creates it
	 * first, whether that is this one or a later getter.
	 */
	public static void load(Context context) {

		PreferencesData.getInstance(context);

	}

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Ações padrão do widget                                                                                    */
    /*                                                                                                           */
    /*************************************************************************************************************/

    /**
     * Ação padrão para o widget clicks normais
     * @param context
     * @param widgetId
     * @return
     */
    public static ContactAction getDefaultContactAction(final Context context, final int widgetId) {

        VCMLog.d(TAG, "DefaultContactAction " + widgetId);

        // The first call in a process triggers the database load inside PreferencesData; later
        // calls reuse the same cache.
        PreferencesData pref = PreferencesData.getInstance(context);

        // The key is the prefix followed by the widget id, so widget 7 reads "default_action7".
        // The fallback argument is evaluated on every call, before the lookup, so
        // WidgetTypeUtil.hasSecondAction runs even when a value is already saved.
        int savedValue = pref.valueInteger("default_action" + widgetId,
                resolveContactAction(context, widgetId, true).getAction());

        // The saved integer is the id written by setDefaultContactAction, and it is turned back
        // into the enum here.
        return ContactAction.getAction(savedValue);

    }

    /**
     * Chooses the default when no action is saved. For the first action it gives CALL when the
     * widget has a second action or the device runs below Jelly Bean, and QUICK_CONTACTS
     * otherwise. For the second and third actions it gives FULL_CONTACTS below Jelly Bean or from
     * Lollipop on, and QUICK_CONTACTS from API 16 to 20. For example, API 19 gives QUICK_CONTACTS
     * for every action, while API 23 with no second action gives QUICK_CONTACTS first and
     * FULL_CONTACTS for the others.
     */
    private static ContactAction resolveContactAction(final Context context, final int widgetId,
                                                      final boolean firstAction) {

        ContactAction ret;

        // This branch needs firstAction to be true, so CALL is only ever a first-action default.
        if (firstAction && (WidgetTypeUtil.hasSecondAction(context, widgetId) || (AndroidUtil.getAndroidCodeVersion() < Build.VERSION_CODES.JELLY_BEAN))) {

            ret = ContactAction.CALL;

        } else if (!firstAction && ((firstAction || (AndroidUtil.getAndroidCodeVersion() < Build.VERSION_CODES.JELLY_BEAN))
                    || (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.LOLLIPOP))) {

            ret = ContactAction.FULL_CONTACTS;

        } else {

            // Reached by a first action on Jelly Bean or later with no second action, and by the
            // other actions on API 16 through 20.
            ret = ContactAction.QUICK_CONTACTS;

        }

        return ret;

    }

	/**
	 * Ação padrão para o widget clicks normais
	 * @param context
	 * @param widgetId
	 */
	public static void setDefaultContactAction(final Context context, final int widgetId, ContactAction contactAction) {

        // Overwrites any earlier choice for this widget.
        VCMLog.d(TAG, "DefaultContactAction " + widgetId);

		PreferencesData pref = PreferencesData.getInstance(context);
	    // Uses the same key that getDefaultContactAction reads. The value goes into the cache and
	    // then the database within this one call, so the next read sees it at once.
	    pref.putValue("default_action" + widgetId, contactAction.getAction());

	}


    /**
     * Define uma segunda ação para o contato
     * @param context
     * @param widgetId
     * @return
     */
    public static ContactAction getDefaultSecondContactAction(final Context context, final int widgetId) {

        // Logs under the same text as the third-action methods, so the log alone does not tell the
        // two apart.
        VCMLog.d(TAG, "DefaultContactAction ICS " + widgetId);

        PreferencesData pref = PreferencesData.getInstance(context);

        // Uses its own "default_ics_second_action" key, separate from the first action. When
        // nothing is saved, the default comes from resolveContactAction with firstAction false.
        int savedValue = pref.valueInteger("default_ics_second_action" + widgetId,
                resolveContactAction(context, widgetId, false).getAction());

        return ContactAction.getAction(savedValue);
    }

	/**
	 * Define uma segunda ação para o contato
	 * @param context
	 * @param widgetId
	 */
	public static void setDefaultSecondContactAction(final Context context, final int widgetId, ContactAction contactAction) {

        VCMLog.d(TAG, "DefaultContactAction ICS " + widgetId);

		PreferencesData pref = PreferencesData.getInstance(context);
	    // Writes only the second-action key; the first and third actions for the widget are left
	    // untouched.
	    pref.putValue("default_ics_second_action" + widgetId, contactAction.getAction());

	}


    /**
     * Define uma terceira ação para o contato
     * @param context
     * @param widgetId
     * @return
     */
    public static ContactAction getDefaultThirdContactAction(final Context context, final int widgetId) {

        VCMLog.d(TAG, "DefaultContactAction ICS " + widgetId);

        PreferencesData pref = PreferencesData.getInstance(context);

        // Uses the same fallback as the second action, so a fresh widget reads the same action in
        // both places until one of them is set.
        int savedValue = pref.valueInteger("default_ics_third_action" + widgetId,
                resolveContactAction(context, widgetId, false).getAction());
        return ContactAction.getAction(savedValue);

    }

	/**
	 * Define uma terceira ação para o contato
	 * @param context
	 * @param widgetId
	 */
	public static void setDefaultThirdContactAction(final Context context, final int widgetId, ContactAction contactAction) {

        VCMLog.d(TAG, "DefaultContactAction ICS " + widgetId);

		PreferencesData pref = PreferencesData.getInstance(context);
	    // Writes only the third-action key, which getDefaultThirdContactAction reads back.
	    pref.putValue("default_ics_third_action" + widgetId, contactAction.getAction());

	}


    /*************************************************************************************************************/
    /* 																		                                     */
    /* background skin para o widget                                                                                    */
    /*                                                                                                           */
    /*************************************************************************************************************/

    /**
     * Ação padrão para o background do widget
     * @param context
     * @param widgetId
     * @return
     */
    public static Skins getSkinBackground(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);

        // A widget with nothing saved reads BLUE_SOLID. The id goes out through Skins.getId and
        // comes back through Skins.getSkin, so changing an id would cut saved widgets off from
        // their skin.
        int savedValue = pref.valueInteger("skin_background" + widgetId, Skins.BLUE_SOLID.getId());
        return Skins.getSkin(savedValue);

    }

    /**
     * Ação padrão para o background do widget
     * @param context
     * @param widgetId
     */
    public static void setSkinBackground(final Context context, final int widgetId, Skins skin) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Stores the skin's integer id, in the form getSkinBackground parses.
        pref.putValue("skin_background" + widgetId, skin.getId());

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Mostra somente contatos com rostos                                         */
    /*                                                                                                           */
    /*************************************************************************************************************/

    /**
     * Mostra somente contatos com rostos. Configuração para cada widget.
     * @param context
     * @param widgetId
     * @return
     */
    public static boolean showOnlyWithImage(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to false when the widget has nothing saved under "only_with_image".
        return pref.valueBoolean("only_with_image" + widgetId, false);

    }

    /**
     * Mostra somente contatos com rostos. Configuração para cada widget.
     * @param context
     * @param widgetId
     */
    public static void setOnlyWithImage(final Context context, final int widgetId, boolean showOnlyWithImage) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // PreferencesData saves the boolean as the string "1" or "0", which valueBoolean reads
        // back.
        pref.putValue("only_with_image" + widgetId, showOnlyWithImage);

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Configuração de borda dos widgets		                                                                     */
    /*                                                                                                           */
    /*************************************************************************************************************/

    /**
     * Configuração de borda dos widgets
     * @param context
     * @param widgetId
     * @return
     */
    public static boolean isShowTitle(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Reads the "flip_show_border" key and defaults to true when it is unset.
        return pref.valueBoolean("flip_show_border" + widgetId, true);

    }

    /**
     * Configuração de borda dos widgets
     * @param context
     * @param widgetId
     * @param showTitle
     */
    public static void setShowTitle(final Context context, final int widgetId, boolean showTitle) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Writes the same "flip_show_border" key that isShowTitle reads.
        pref.putValue("flip_show_border" + widgetId, showTitle);

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Configuração name sob o rosto dos contatos 		                                                         */
    /*                                                                                                           */
    /*************************************************************************************************************/

    /**
     * Configuração name sob o rosto dos contatos
     * @param context
     * @param widgetId
     * @return
     */
    public static boolean showName(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to true, so the name is shown until a widget turns it off.
        boolean ret = pref.valueBoolean("show_name" + widgetId, true);
        return ret;

    }

    /**
     * Configuração name sob o rosto dos contatos
     * @param context
     * @param widgetId
     * @param showName
     */
    public static void setShowName(final Context context, final int widgetId, boolean showName) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Stored as "1" or "0" under the same key that showName reads.
        pref.putValue("show_name" + widgetId, showName);

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Nome do widget 		                                                                                     */
    /*                                                                                                           */
    /*************************************************************************************************************/

	private static String getSavedWidgetName(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Returns an empty string rather than null when no name was saved, so getWidgetName's
        // fallback covers the unset case.
        return pref.valueString("widget_name" + widgetId, "");

	}


	/**
	 * Recupera o nome do widget
	 * @param context
	 * @param widgetId
	 * @return
	 */
	public static String getWidgetName(final Context context, final int widgetId) {

		String ret;
        String widgetName = getSavedWidgetName(context, widgetId);
		// Any non-empty saved name is used, even one made only of spaces. Such a blank name is
		// returned as it is here, although hasWidgetName trims it and reports it as missing.
		if ((widgetName != null) && (widgetName.length() > 0)) {
			
			ret = widgetName;
			
		} else {
	
			// The fallback label comes from the app_name string resource.
			ret = context.getResources().getString( R.string.app_name );
			
		}
 
        VCMLog.d(TAG, "getWidgetName: " + ret);

		return ret;

	}

	/**
	 * Informa se já colocou um nome no widget
	 * @param context
	 * @param widgetId
	 * @return
	 */
    public static boolean hasWidgetName(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        String ret = pref.valueString("widget_name" + widgetId, "");

        VCMLog.d(TAG, "hasWidgetName: " + ret);

        // True only for a saved name that has a non-space character. For example, "  " gives false
        // and "Work" gives true.
        return ((ret!=null) && !ret.trim().isEmpty());

    }

	public static void setWidgetName(final Context context, final int widgetId, String widgetName) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // The name is stored as given, without trimming, so leading and trailing spaces are kept
        // and later shown by getWidgetName.
        pref.putValue("widget_name" + widgetId, widgetName);

        VCMLog.d(TAG, "setWidgetName: " + widgetName);

	}



    /*************************************************************************************************************/
    /* 																		                                     */
    /* Imagem de fundo do widget flipper	                                                                         */
    /*                                                                                                           */
    /*************************************************************************************************************/

    /**
     * Define a imagem de fundo do widget flipper
     * @param context
     * @param widgetId
     */
    public static void setImageFolder(final Context context, final int widgetId, Uri uri) {

        PreferencesData pref = PreferencesData.getInstance(context);

        // A null Uri is saved as an empty string, which overwrites any folder saved before.
        String s = "";
        if (uri != null) {

            s = uri.toString();

        }

        VCMLog.d(TAG, s);

        pref.putValue("uri_image_folder" + widgetId, s);

    }

    @Nullable
    public static Uri getImageFolder(final Context context, final int widgetId) {

        // Null is returned when nothing was saved, when StringUtil.isNull rejects the stored
        // string, or when reading or parsing throws.
        Uri ret = null;

        // Any exception is logged and not rethrown, so callers receive null rather than an
        // exception and must handle the null.
        try {

            PreferencesData pref = PreferencesData.getInstance(context);

            String s = pref.valueString("uri_image_folder" + widgetId, "");

            if (!StringUtil.isNull(s)){

                VCMLog.d(TAG, "ret: " + s);
                ret = Uri.parse(s);

            }

        } catch (Exception e) {

            VCMLog.e(TAG, "ImageFolder", e);

        }
        return ret;

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Fecha a activity principal após o clique em algum elemento                                                */
    /*                                                                                                           */
    /*************************************************************************************************************/

    /**
     * Fecha a activity principal após o clique em algum elemento
     * @param context
     * @return
     */
    public static boolean isCloseMainActivity(final Context context) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Stored as the integer 1 or 0 rather than as a boolean string. Only 1 means close; an
        // unset or unparseable value falls back to 0 and reads as false.
        return (pref.valueInteger("close_main_activity", 0)==1);

    }


    /**
     * Define a activity principal para fechar após o clique em algum elemento
     * @param context
     */
    public static void setCloseMainActivity(final Context context, boolean close) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Goes through the Integer overload, which matches the valueInteger read in
        // isCloseMainActivity.
        pref.putValue("close_main_activity", close?1:0);

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Salva o id do contato do widget                                                                           */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static String getPersonKey(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Null when no key was saved for this widget.
        return pref.valueString("widgetpersonkey" + widgetId, null);

    }


    public static boolean hasPersonKey(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Tests only whether a value is present, so an empty string saved as the key still counts
        // as set.
        return pref.valueString("widgetpersonkey" + widgetId, null) != null;

    }

    public static void setPersonKey(final Context context, final int widgetId, String key) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Replaces the widget's key under the "widgetpersonkey" prefix, which getPersonKey and
        // hasPersonKey both read.
        pref.putValue("widgetpersonkey" + widgetId, key);

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Exibe o name alternativo                                                                                  */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean isDisplayNameAlternative(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to false when the widget has no saved value.
        return pref.valueBoolean("display_name_alternative" + widgetId, false);

    }

    public static void setDisplayNameAlternative(final Context context, final int widgetId, boolean displayNameAlternative) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Stored as "1" or "0" under the key that isDisplayNameAlternative reads.
        pref.putValue("display_name_alternative" + widgetId, displayNameAlternative);

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Exibe o name completo                                                                                     */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean isDisplayFullName(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to true when the widget has no saved value.
        return pref.valueBoolean("display_complete_name" + widgetId, true);

    }

    public static void setDisplayFullName(final Context context, final int widgetId, boolean displayCompleteName) {

        PreferencesData pref = PreferencesData.getInstance(context);
        pref.putValue("display_complete_name" + widgetId, displayCompleteName);

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* name do contato centralizado                                                                              */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean isNameAlignedCenter(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to true, so names are centered until a widget turns this off.
        return pref.valueBoolean("name_center_alignment" + widgetId, true);

    }

    public static void setNameAlignedCenter(final Context context, final int widgetId, boolean nameAlignedCenter) {

        PreferencesData pref = PreferencesData.getInstance(context);
        pref.putValue("name_center_alignment" + widgetId, nameAlignedCenter);

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* groupsIds do widget                                                                                       */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static String getGroupsIds(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Returns the raw string as saved, without splitting or checking it. Null means nothing
        // was saved for this widget.
        return pref.valueString("contact.panel.widget.group.rel" + widgetId, null);

    }

    public static void setGroupsIds(final Context context, final int widgetId, String groupsId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Saved word for word, so getGroupsIds returns exactly the string passed in here.
        pref.putValue("contact.panel.widget.group.rel" + widgetId, groupsId);

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Tamanho das pastas                                                                                        */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static FolderSizeBean getFolderSize(final Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);

        FolderSizeBean folderSizeBean = new FolderSizeBean();
        // A widget with nothing saved gets "60,90", which FolderSizeBean.parse reads as its
        // default. Any saved value must be in a format that parse accepts.
        String value = pref.valueString ("folderid" + widgetId, "60,90");

        // A new bean is built on every call, so changing it does not touch stored settings until
        // it is passed to setFolderSize.
        folderSizeBean.parse(value);

        return folderSizeBean;

    }


    public static void setFolderSize(final Context context, int widgetId, FolderSizeBean folderSizeBean) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Saves the bean's toString output, so toString and parse must stay inverse for sizes to
        // survive the round trip.
        pref.putValue("folderid" + widgetId, folderSizeBean.toString());

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Usa o apelido ao invés do nome                                                                                    */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean isUseNickname(final Context context, final int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to false when the widget has nothing saved.
        return pref.valueBoolean("contacts.widget.use.nickname" + widgetId, false);

    }

    public static void setUseNickname(final Context context, final int widgetId, boolean useNickname) {

        PreferencesData pref = PreferencesData.getInstance(context);
        pref.putValue("contacts.widget.use.nickname" + widgetId, useNickname);

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Tipo de imagem para folders                                                                               */
    /*                                                                                                           */
    /*************************************************************************************************************/


    public static PhotoType getPhotoTypeForList(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // getPhotoTypeForList and getPhotoTypeForPerson read the same key and differ only in the
        // default for an unset widget: ROUND_CORNER here and ROUND there. Once setPhotoType has
        // run, both return the saved type.
        int photoTypeId = pref.valueInteger("contacts.widgets.photo.type" + widgetId, PhotoType.ROUND_CORNER.getTypeId());

        return PhotoType.getPhotoType(photoTypeId);

    }


    public static PhotoType getPhotoTypeForPerson(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Same key as getPhotoTypeForList; only the ROUND fallback differs.
        int photoTypeId = pref.valueInteger("contacts.widgets.photo.type" + widgetId, PhotoType.ROUND.getTypeId());

        return PhotoType.getPhotoType(photoTypeId);

    }


    public static void setPhotoType(Context context, int widgetId, PhotoType photoType) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // One saved value per widget serves both the list read and the person read.
        pref.putValue("contacts.widgets.photo.type" + widgetId, photoType.getTypeId());

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Última atualização                                                                                        */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static Date getLastUpdateTime(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // When no time was saved this returns the current time, so an unset widget reads as just
        // updated.
        long time = pref.valueLong("contact.panel.widget.update_time" + widgetId, System.currentTimeMillis());
        return new Date(time);

    }

    public static void setLastUpdateTime(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Records the moment of the call, with no way to pass another time. The long is boxed and
        // saved through the Long overload as a millisecond string.
        pref.putValue("contact.panel.widget.update_time" + widgetId, System.currentTimeMillis());

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Imagem do widget de pessoa quando não foi selecionado o contato                                           */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static ContactDefaultImage getNoContactImage(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to IMAGE_LIGHT, and the saved id is turned back through
        // ContactDefaultImage.getNoContactImageType.
        int id = pref.valueInteger("contacts.widget.skin.no.contact.image" + widgetId, ContactDefaultImage.IMAGE_LIGHT.getId());
        return ContactDefaultImage.getNoContactImageType(id);

    }

    public static void setNoContactImage(Context context, int widgetId, ContactDefaultImage contactDefaultImage) {


        PreferencesData pref = PreferencesData.getInstance(context);

        VCMLog.d(TAG, "NoContactImage valor: " + contactDefaultImage.getId());

        // Logs the id, then stores it under the per-widget key that getNoContactImage reads.
        pref.putValue("contacts.widget.skin.no.contact.image" + widgetId, contactDefaultImage.getId());

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Sort type                                                                                                 */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static SortType getSortType(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to ALPHABETICAL when the widget has no saved sort.
        int id = pref.valueInteger("contact.panel.widget.sort.type" + widgetId, SortType.ALPHABETICAL.getId());
        return SortType.getSortType(id);

    }


    public static void setSortType(Context context, int widgetId, SortType sortType) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Stores the SortType id, which getSortType turns back through SortType.getSortType.
        pref.putValue("contact.panel.widget.sort.type" + widgetId, sortType.getId());

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Exibir folder em uma nova janela                                                                                 */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean useFolderInFloatingWindow(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to true, so folders use the floating window unless this is turned off.
        boolean ret = pref.valueBoolean("contact.panel.widget.folder.use.window" + widgetId, true);

        return ret;

    }

    public static void setFolderInFloatingWindow(Context context, int widgetId, boolean folderInWindow) {

        PreferencesData pref = PreferencesData.getInstance(context);
        pref.putValue("contact.panel.widget.folder.use.window" + widgetId, folderInWindow);

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Clonar as configurações das pastas                                                                        */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean isCloneFolderSettings(Context context, int widgetId) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Defaults to true when the widget has no saved value.
        boolean ret = pref.valueBoolean("contact.panel.widget.folder.clone.settings" + widgetId, true);

        return ret;

    }

    public static void setCloneFolderSettings(Context context, int widgetId, boolean cloneSettings) {

        PreferencesData pref = PreferencesData.getInstance(context);
        pref.putValue("contact.panel.widget.folder.clone.settings" + widgetId, cloneSettings);

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Notificação da atualização da versão 6	                                                                 */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static NotificationStatus getNotificationUpdateV6(Context context) {

        // Applies to the whole app, not to one widget. It is read from the private
        // SharedPreferences file rather than the PreferencesData cache and defaults to
        // UNNECESSARY.
        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);

        int ret = sharedPref.getInt("contact.panel.notification.update.v6", NotificationStatus.UNNECESSARY.getStatus());

        return NotificationStatus.getNotificationStatus(ret);

    }

    public static void setNotificationUpdateV6(Context context, NotificationStatus notificationStatus) {

        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("contact.panel.notification.update.v6", notificationStatus.getStatus());
        // commit writes synchronously on the calling thread before returning.
        editor.commit();

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Uso do analytics                                                                                          */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean useAnalytics(Context context) {


        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);

        // Defaults to true when the flag was never set.
        boolean ret = sharedPref.getBoolean("contact.panel.use.analytics", true);

        return ret;

    }

    public static void setUseAnalytics(Context context, boolean use) {

        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Stored only in the SharedPreferences file; nothing is written to the PreferencesData
        // cache.
        editor.putBoolean("contact.panel.use.analytics", use);
        editor.commit();

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Licença do app                                                                                   */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static LicenseStatus getLicenseStatus(Context context) {


        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);

        // An unset status reads as UNKNOW, and the stored int is mapped back through
        // LicenseStatus.getLicenseStatus.
        int ret = sharedPref.getInt("contact.panel.core.contact.status", LicenseStatus.UNKNOW.getStatus());

        return LicenseStatus.getLicenseStatus(ret);

    }

    public static void setLicenseStatus(Context context, LicenseStatus licenseStatus) {

        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("contact.panel.core.contact.status", licenseStatus.getStatus());
        // Written with a synchronous commit, so the status is on disk once this method returns.
        editor.commit();

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* Primeira vez que acessou o app                                                                                          */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean isFirstTimeAccessApp(Context context) {


        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);

        // Defaults to true, so the app counts as opened for the first time until false is stored.
        boolean ret = sharedPref.getBoolean("contact.panel.core.contact.first.access.app", true);

        return ret;

    }

    public static void setFirstTimeAccessApp(Context context, boolean use) {

        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean("contact.panel.core.contact.first.access.app", use);
        // Writes through a synchronous commit to the same key that isFirstTimeAccessApp reads.
        editor.commit();

    }


    /*************************************************************************************************************/
    /* 																		                                     */
    /* Data da última atualização do analytics                                                                              */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static Date getAnalyticsLastTimeUpdate(Context context, String key) {

        PreferencesData pref = PreferencesData.getInstance(context);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        // The key suffix comes from the caller, so each suffix tracks its own date. When nothing
        // is saved, the default is the current moment minus one year.
        Date ret = pref.valueDate("contact.panel.core.contact.analytics_last_time_update" + key, new Date(c.getTimeInMillis()));

        return ret;

    }

    public static void setAnalyticsLastTimeUpdate(Context context, String key, Date lasttime) {

        PreferencesData pref = PreferencesData.getInstance(context);
        // Saved as epoch milliseconds through the Date overload. A null Date throws there before
        // anything is stored.
        pref.putValue("contact.panel.core.contact.analytics_last_time_update" + key, lasttime);

    }

    /*************************************************************************************************************/
    /* 																		                                     */
    /* A pasta inteligente CallLog já foi alimentada          */
    /*                                                                                                           */
    /*************************************************************************************************************/

    public static boolean isSmartFolderCallLogAlredyLoaded(Context context) {


        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);

        // The getter and setter use this exact literal, including its leading space, so both must
        // change together or the saved flag can no longer be found. Defaults to false.
        boolean ret = sharedPref.getBoolean(" contact.panel.smart.folder.calllog.alredy.loaded", false);

        return ret;

    }

    public static void setSmartFolderCallLogAlredyLoaded(Context context, boolean smartFolderCallLogAlredyLoaded) {

        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(" contact.panel.smart.folder.calllog.alredy.loaded", smartFolderCallLogAlredyLoaded);
        // Written through a synchronous commit to the private SharedPreferences file.
        editor.commit();

    }

}
