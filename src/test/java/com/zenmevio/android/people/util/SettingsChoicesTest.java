/*
 * Checks three parts of the settings side against Robolectric's Android: the spinner choice lists
 * built by SpinnerUtil, the widget-kind lookups in WidgetTypeUtil and WidgetUtil, and the support
 * mail sent by MailUtil. Each test saves preferences through PreferenceSystem under a widget id
 * and then reads them back through the utility under test, so the id is what ties a saved setting
 * to its list or widget. Widgets are created on the shadow AppWidgetManager, and later lookups
 * take the ids it returns as input.
 */
package com.zenmevio.android.people.util;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenmevio.android.people.AppTest;
import com.zenmevio.android.people.bean.SpinnerBean;
import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.ContactWidgetType;
import com.zenmevio.android.people.constants.access.Skins;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.widget.access.WidgetAccessFlipProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessFolderProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListLargeProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListSmallProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListTwoActionProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessOneContactProvider;
import com.zenmevio.android.people.widget.birthday.WidgetBirthdayLineProvider;

import android.appwidget.AppWidgetManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.photo.PhotoType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings choice lists, the widget kinds and the support mail.
 */
public class SettingsChoicesTest extends AppTest {

    @Test
    public void choiceListsShowEveryChoiceAndSelectTheSavedOne() {
        // Every setter writes under widget id 4, so each list loaded for id 4 below must select
        // the saved value rather than a default.
        PreferenceSystem.setDefaultContactAction(context, 4, ContactAction.SMS);
        PreferenceSystem.setDefaultSecondContactAction(context, 4, ContactAction.SKYPE);
        PreferenceSystem.setNoContactImage(context, 4, ContactDefaultImage.IMAGE_DARK);
        PreferenceSystem.setSkinBackground(context, 4, Skins.YELLOW_SOLID);
        PreferenceSystem.setPhotoType(context, 4, PhotoType.SQUARE);
        PreferenceSystem.setSortType(context, 4, SortType.BY_RECENT_CALLS);

        // The first and second action lists come from one loader, and the boolean picks which
        // saved action is selected. Both lists hold six entries, so the label check is what tells
        // them apart.
        assertSelected(SpinnerUtil.loadAction(context, 4, true), 6, "Text message");
        assertSelected(SpinnerUtil.loadAction(context, 4, false), 6, "Skype call");
        assertSelected(SpinnerUtil.loadNoContactImage(context, 4), 2, "Dark");
        assertSelected(SpinnerUtil.loadBackground(context, 4), 13, "Yellow");
        assertSelected(SpinnerUtil.loadPhotoType(context, 4), 3, "Square");
        assertSelected(SpinnerUtil.loadSortType(context, 4), 3, "By recent calls");
        // Widget 5 has no saved sort, so its list still has three entries but selects the default,
        // Alphabetical.
        assertSelected(SpinnerUtil.loadSortType(context, 5), 3, "Alphabetical");
    }

    @Test
    public void eachPlacedWidgetResolvesToItsKind() {
        // Each createWidget call returns a new id bound to the given provider and layout.
        // resolveType below reads the kind back from that id alone.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int large = widgets.createWidget(WidgetAccessListLargeProvider.class, ContactWidgetType.LIST_LARGE.getResourceMain());
        int list = widgets.createWidget(WidgetAccessListProvider.class, ContactWidgetType.LIST.getResourceMain());
        int small = widgets.createWidget(WidgetAccessListSmallProvider.class, ContactWidgetType.LIST_SMALL.getResourceMain());
        int flip = widgets.createWidget(WidgetAccessFlipProvider.class, ContactWidgetType.FLIP.getResourceMain());
        int two = widgets.createWidget(WidgetAccessListTwoActionProvider.class, ContactWidgetType.TWO_ACTIONS.getResourceMain());
        int round = widgets.createWidget(WidgetAccessOneContactProvider.class, ContactWidgetType.ONE_CONTACT_ROUND.getResourceMain());
        // The square one-contact widget is placed with the same provider and round layout as the
        // round one. Only the SQUARE photo type saved for it at the next step makes it resolve to
        // ONE_CONTACT_SQUARE.
        int square = widgets.createWidget(WidgetAccessOneContactProvider.class, ContactWidgetType.ONE_CONTACT_ROUND.getResourceMain());
        int folder = widgets.createWidget(WidgetAccessFolderProvider.class, ContactWidgetType.FOLDER.getResourceMain());
        int birthday = widgets.createWidget(WidgetBirthdayLineProvider.class, ContactWidgetType.BIRTHDAY.getResourceMain());
        PreferenceSystem.setPhotoType(context, square, PhotoType.SQUARE);

        assertEquals(ContactWidgetType.LIST_LARGE, WidgetTypeUtil.resolveType(context, large));
        assertEquals(ContactWidgetType.LIST, WidgetTypeUtil.resolveType(context, list));
        assertEquals(ContactWidgetType.LIST_SMALL, WidgetTypeUtil.resolveType(context, small));
        assertEquals(ContactWidgetType.FLIP, WidgetTypeUtil.resolveType(context, flip));
        assertEquals(ContactWidgetType.TWO_ACTIONS, WidgetTypeUtil.resolveType(context, two));
        assertEquals(ContactWidgetType.ONE_CONTACT_ROUND, WidgetTypeUtil.resolveType(context, round));
        assertEquals(ContactWidgetType.ONE_CONTACT_SQUARE, WidgetTypeUtil.resolveType(context, square));
        assertEquals(ContactWidgetType.FOLDER, WidgetTypeUtil.resolveType(context, folder));
        assertEquals(ContactWidgetType.BIRTHDAY, WidgetTypeUtil.resolveType(context, birthday));

        // The two-action and flip widgets both report a second action and the plain list does not.
        // Of the two, only the two-action widget reports isTwoActions, and isFlip stays false for
        // it.
        assertTrue(WidgetTypeUtil.hasSecondAction(context, two));
        assertTrue(WidgetTypeUtil.hasSecondAction(context, flip));
        assertFalse(WidgetTypeUtil.hasSecondAction(context, list));
        assertTrue(WidgetTypeUtil.isTwoActions(context, two));
        assertFalse(WidgetTypeUtil.isFlip(context, two));
        // A widget with a second button falls back to CALL on a plain tap.
        assertEquals(ContactAction.CALL, PreferenceSystem.getDefaultContactAction(context, two));
        // The list names every contact widget; the birthday widget is not one of them.
        assertEquals(8, WidgetTypeUtil.getWidgetList(context).size());

        // Setting the list widget's host category to keyguard through its options is what makes
        // isKeyguard true. The small widget keeps its default options and is not keyguard.
        Bundle keyguard = new Bundle();
        keyguard.putInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, android.appwidget.AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(list, keyguard);
        assertTrue(WidgetUtil.isKeyguard(context, list));
        assertFalse(WidgetUtil.isKeyguard(context, small));
    }

    @Test
    public void supportMailOpensAChooserWithTheAppAndDevice() {
        // send must report true, and the next activity started on the application is expected to
        // be a chooser with the mail intent in its EXTRA_INTENT extra.
        assertTrue(new MailUtil(context).send());

        Intent chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("People Widgets", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Write your message above."));
        // The body must carry the test build's version name with its code in parentheses, 1.0 (1),
        // and a line naming the Android version.
        assertTrue(body.contains("1.0 (1)"));
        assertTrue(body.contains("Android Version: "));
    }

    /**
     * Checks that a loaded spinner offers count entries and that the item at its selected position
     * reads as the expected label through toString.
     */
    private static void assertSelected(SpinnerBean spinner, int count, String selected) {
        BaseAdapter adapter = spinner.getAdapter();
        assertEquals(count, adapter.getCount());
        assertEquals(selected, adapter.getItem(spinner.getSelection()).toString());
    }
}
