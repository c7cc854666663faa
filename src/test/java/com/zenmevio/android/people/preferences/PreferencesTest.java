/*
 * Checks the settings store from both sides. Every per-widget setting is written through
 * PreferenceSystem, then found in the preferences table through DaoPreferences and, after the
 * cache is dropped, read back from the database; a second widget id shows that settings are kept
 * apart per widget. Other tests pin the defaults for unsaved settings, the app-wide flags kept in
 * SharedPreferences, how PreferencesData reads stored values by type and falls back to defaults,
 * and a PreferencesBean's round trip through a Parcel. Each test gets a fresh settings cache from
 * AppTest before it runs.
 */
package com.zenmevio.android.people.preferences;

import android.net.Uri;
import android.os.Parcel;

import com.zenmevio.android.people.AppTest;
import com.zenmevio.android.people.bean.FolderSizeBean;
import com.zenmevio.android.people.bean.PreferencesBean;
import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.Skins;
import com.zenmevio.android.people.constants.system.NotificationStatus;
import com.zenmevio.android.people.db.CPDatabaseHelper;
import com.zenmevio.android.people.db.dao.DaoPreferences;

import org.junit.Test;

import java.util.Date;
import java.util.Map;

import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.constants.LicenseStatus;
import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.photo.PhotoType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings store and the settings bean.
 */
public class PreferencesTest extends AppTest {

    /**
     * Any widget id works; WIDGET + 1 stands for a widget whose settings are never written.
     */
    private static final int WIDGET = 21;

    @Test
    public void everySettingIsKeptPerWidgetInTheDatabase() throws Exception {
        FolderSizeBean folderSize = new FolderSizeBean();
        // Parses the text and prints it back the same way, which the read below compares against
        // "40,75".
        folderSize.parse("40,75");
        // A fixed instant, so the value read back can be compared for exact equality.
        Date analyticsTime = new Date(1700000000000L);

        PreferenceSystem.setDefaultContactAction(context, WIDGET, ContactAction.SMS);
        PreferenceSystem.setDefaultSecondContactAction(context, WIDGET, ContactAction.CALL);
        PreferenceSystem.setDefaultThirdContactAction(context, WIDGET, ContactAction.WHATSAPP);
        PreferenceSystem.setSkinBackground(context, WIDGET, Skins.PINK_SOLID);
        PreferenceSystem.setOnlyWithImage(context, WIDGET, true);
        PreferenceSystem.setShowTitle(context, WIDGET, false);
        PreferenceSystem.setShowName(context, WIDGET, false);
        PreferenceSystem.setWidgetName(context, WIDGET, "Family");
        PreferenceSystem.setImageFolder(context, WIDGET, Uri.parse("content://images/7"));
        PreferenceSystem.setCloseMainActivity(context, true);
        PreferenceSystem.setPersonKey(context, WIDGET, "101");
        PreferenceSystem.setDisplayNameAlternative(context, WIDGET, true);
        PreferenceSystem.setDisplayFullName(context, WIDGET, false);
        PreferenceSystem.setNameAlignedCenter(context, WIDGET, false);
        PreferenceSystem.setGroupsIds(context, WIDGET, "-1,7");
        PreferenceSystem.setFolderSize(context, WIDGET, folderSize);
        PreferenceSystem.setUseNickname(context, WIDGET, true);
        PreferenceSystem.setPhotoType(context, WIDGET, PhotoType.SQUARE);
        // Stamps the current time; the read below allows 60 seconds for the test's own run.
        PreferenceSystem.setLastUpdateTime(context, WIDGET);
        PreferenceSystem.setNoContactImage(context, WIDGET, ContactDefaultImage.IMAGE_DARK);
        PreferenceSystem.setSortType(context, WIDGET, SortType.CUSTOM);
        PreferenceSystem.setFolderInFloatingWindow(context, WIDGET, false);
        PreferenceSystem.setCloneFolderSettings(context, WIDGET, false);
        PreferenceSystem.setAnalyticsLastTimeUpdate(context, "groups", analyticsTime);

        // A fresh read of the table finds them, and so does a fresh settings cache.
        Map<String, String> saved = DaoPreferences.loadPreferences(new CPDatabaseHelper(context));
        // Rows are keyed by setting name followed by widget id, here "widget_name21".
        assertEquals("Family", saved.get("widget_name" + WIDGET));
        // Dropping the cache makes every read below load from the database.
        reloadPreferences();

        assertEquals(ContactAction.SMS, PreferenceSystem.getDefaultContactAction(context, WIDGET));
        assertEquals(ContactAction.CALL, PreferenceSystem.getDefaultSecondContactAction(context, WIDGET));
        assertEquals(ContactAction.WHATSAPP, PreferenceSystem.getDefaultThirdContactAction(context, WIDGET));
        assertEquals(Skins.PINK_SOLID, PreferenceSystem.getSkinBackground(context, WIDGET));
        assertTrue(PreferenceSystem.showOnlyWithImage(context, WIDGET));
        assertFalse(PreferenceSystem.isShowTitle(context, WIDGET));
        assertFalse(PreferenceSystem.showName(context, WIDGET));
        assertEquals("Family", PreferenceSystem.getWidgetName(context, WIDGET));
        assertTrue(PreferenceSystem.hasWidgetName(context, WIDGET));
        assertEquals(Uri.parse("content://images/7"), PreferenceSystem.getImageFolder(context, WIDGET));
        assertTrue(PreferenceSystem.isCloseMainActivity(context));
        assertEquals("101", PreferenceSystem.getPersonKey(context, WIDGET));
        assertTrue(PreferenceSystem.hasPersonKey(context, WIDGET));
        assertTrue(PreferenceSystem.isDisplayNameAlternative(context, WIDGET));
        assertFalse(PreferenceSystem.isDisplayFullName(context, WIDGET));
        assertFalse(PreferenceSystem.isNameAlignedCenter(context, WIDGET));
        assertEquals("-1,7", PreferenceSystem.getGroupsIds(context, WIDGET));
        assertEquals("40,75", PreferenceSystem.getFolderSize(context, WIDGET).toString());
        assertTrue(PreferenceSystem.isUseNickname(context, WIDGET));
        // One photo-type setting feeds both the list and the person getter, though their defaults
        // differ: ROUND_CORNER and ROUND.
        assertEquals(PhotoType.SQUARE, PreferenceSystem.getPhotoTypeForList(context, WIDGET));
        assertEquals(PhotoType.SQUARE, PreferenceSystem.getPhotoTypeForPerson(context, WIDGET));
        assertTrue(System.currentTimeMillis() - PreferenceSystem.getLastUpdateTime(context, WIDGET).getTime() < 60000);
        assertEquals(ContactDefaultImage.IMAGE_DARK, PreferenceSystem.getNoContactImage(context, WIDGET));
        assertEquals(SortType.CUSTOM, PreferenceSystem.getSortType(context, WIDGET));
        assertFalse(PreferenceSystem.useFolderInFloatingWindow(context, WIDGET));
        assertFalse(PreferenceSystem.isCloneFolderSettings(context, WIDGET));
        assertEquals(analyticsTime, PreferenceSystem.getAnalyticsLastTimeUpdate(context, "groups"));

        // Another widget keeps its defaults.
        assertEquals(Skins.BLUE_SOLID, PreferenceSystem.getSkinBackground(context, WIDGET + 1));
        assertEquals(SortType.ALPHABETICAL, PreferenceSystem.getSortType(context, WIDGET + 1));
    }

    @Test
    public void defaultsApplyWhenNothingIsSaved() {
        assertEquals(ContactAction.QUICK_CONTACTS, PreferenceSystem.getDefaultContactAction(context, WIDGET));
        assertEquals(ContactAction.FULL_CONTACTS, PreferenceSystem.getDefaultSecondContactAction(context, WIDGET));
        assertEquals(ContactAction.FULL_CONTACTS, PreferenceSystem.getDefaultThirdContactAction(context, WIDGET));
        assertTrue(PreferenceSystem.isShowTitle(context, WIDGET));
        assertTrue(PreferenceSystem.showName(context, WIDGET));
        // An unset name reads as "People Widgets" while hasWidgetName stays false, so callers can
        // tell a default from a saved name.
        assertEquals("People Widgets", PreferenceSystem.getWidgetName(context, WIDGET));
        assertFalse(PreferenceSystem.hasWidgetName(context, WIDGET));
        assertNull(PreferenceSystem.getImageFolder(context, WIDGET));
        assertNull(PreferenceSystem.getPersonKey(context, WIDGET));
        assertNull(PreferenceSystem.getGroupsIds(context, WIDGET));
        // The default folder size is "60,90".
        assertEquals("60,90", PreferenceSystem.getFolderSize(context, WIDGET).toString());
        assertEquals(PhotoType.ROUND_CORNER, PreferenceSystem.getPhotoTypeForList(context, WIDGET));
        assertEquals(PhotoType.ROUND, PreferenceSystem.getPhotoTypeForPerson(context, WIDGET));
        assertEquals(ContactDefaultImage.IMAGE_LIGHT, PreferenceSystem.getNoContactImage(context, WIDGET));
        // An analytics time never written reads as about a year ago, checked with two days of
        // tolerance, so it counts as long past.
        long aYearAgo = System.currentTimeMillis() - 365L * 24 * 60 * 60 * 1000;
        assertTrue(Math.abs(PreferenceSystem.getAnalyticsLastTimeUpdate(context, "x").getTime() - aYearAgo) < 2L * 24 * 60 * 60 * 1000);

        assertEquals(NotificationStatus.UNNECESSARY, PreferenceSystem.getNotificationUpdateV6(context));
        assertTrue(PreferenceSystem.useAnalytics(context));
        assertEquals(LicenseStatus.UNKNOW, PreferenceSystem.getLicenseStatus(context));
        assertTrue(PreferenceSystem.isFirstTimeAccessApp(context));
        assertFalse(PreferenceSystem.isSmartFolderCallLogAlredyLoaded(context));
    }

    @Test
    public void appFlagsAreKeptInSharedPreferences() {
        PreferenceSystem.setNotificationUpdateV6(context, NotificationStatus.UNNECESSARY);
        PreferenceSystem.setUseAnalytics(context, false);
        PreferenceSystem.setLicenseStatus(context, LicenseStatus.DESACTIVATED);
        PreferenceSystem.setFirstTimeAccessApp(context, false);
        PreferenceSystem.setSmartFolderCallLogAlredyLoaded(context, true);

        // The flags file is "contact.panel.PREFERENCE_FILE_KEY"; UNNECESSARY is kept as the int 0,
        // and the -1 fallback makes a missing key fail here.
        assertEquals(0, context.getSharedPreferences("contact.panel.PREFERENCE_FILE_KEY", 0)
                .getInt("contact.panel.notification.update.v6", -1));
        assertEquals(NotificationStatus.UNNECESSARY, PreferenceSystem.getNotificationUpdateV6(context));
        assertFalse(PreferenceSystem.useAnalytics(context));
        assertEquals(LicenseStatus.DESACTIVATED, PreferenceSystem.getLicenseStatus(context));
        assertFalse(PreferenceSystem.isFirstTimeAccessApp(context));
        assertTrue(PreferenceSystem.isSmartFolderCallLogAlredyLoaded(context));
    }

    @Test
    public void storedTextIsReadByType() {
        // The shared cache that PreferenceSystem also reads.
        PreferencesData data = PreferencesData.getInstance(context);
        data.putValue("flag", "true");
        data.putValue("number", "12x");
        // A null text is stored as null, not left out.
        data.putValue("empty", (String) null);
        data.putValue("on", Boolean.TRUE);
        data.putValue("big", 5000000000L);

        assertFalse(data.valueBoolean("flag", true));
        assertTrue(data.valueBoolean("on", false));
        // "12x" does not parse, so both the integer and the long read return their defaults, 4 and
        // 9.
        assertEquals(Integer.valueOf(4), data.valueInteger("number", 4));
        assertEquals(Long.valueOf(9), data.valueLong("number", 9L));
        // 5000000000 exceeds the int range: the long read returns it while the integer read falls
        // back to 3.
        assertEquals(Long.valueOf(5000000000L), data.valueLong("big", 0L));
        assertEquals(Integer.valueOf(3), data.valueInteger("big", 3));
        // A stored null comes back as null, whereas a missing key gives the default, as the last
        // assert shows.
        assertNull(data.valueString("empty", "default"));
        // Unparseable text also gives the date default.
        assertEquals(new Date(8), data.valueDate("number", new Date(8)));
        assertEquals("default", data.valueString("missing", "default"));
    }

    @Test
    public void aSettingsBeanCrossesAParcelUnchanged() {
        // Arguments in order: title, group ids, three actions, photo type, skin, default image,
        // five flags and sort type; the asserts read the flags back in that same order.
        PreferencesBean bean = new PreferencesBean("Work", "-1,7", ContactAction.SMS, ContactAction.SKYPE,
                ContactAction.WHATSAPP, PhotoType.SQUARE, Skins.GREEN_TRANSPARENCY, ContactDefaultImage.IMAGE_DARK,
                false, true, false, true, false, SortType.BY_RECENT_CALLS);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel would start at its end.
        parcel.setDataPosition(0);
        PreferencesBean copy = PreferencesBean.CREATOR.createFromParcel(parcel);

        assertEquals("Work", copy.getWidgetTitle());
        assertEquals("-1,7", copy.getGroupsId());
        assertEquals(ContactAction.SMS, copy.getPrimaryAction());
        assertEquals(ContactAction.SKYPE, copy.getSecondaryAction());
        assertEquals(ContactAction.WHATSAPP, copy.getThirdAction());
        assertEquals(PhotoType.SQUARE, copy.getPhotoType());
        assertEquals(Skins.GREEN_TRANSPARENCY, copy.getBackground());
        assertEquals(ContactDefaultImage.IMAGE_DARK, copy.getContactDefaultImage());
        assertFalse(copy.isShowContactName());
        assertTrue(copy.isShowLastNameFirst());
        assertFalse(copy.isShowFullName());
        assertTrue(copy.isUseNickname());
        assertFalse(copy.isShowTitle());
        assertEquals(SortType.BY_RECENT_CALLS, copy.getSortType());
        // No bytes are left over, so the reader consumes exactly what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
    }
}
