/*
 * Drives the contact widgets end to end on Robolectric. The seeded contacts are loaded by
 * contacts(), widgets are placed and rendered through Host, and the tests inspect the resulting
 * views, list items and started intents. Settings are saved with PreferenceSystem under a widget
 * id, and Host.update renders the widget again so a changed preference shows on the next read.
 * listWidget, items and listed wrap that place, update and read cycle for list widgets; names and
 * photo pull the shown text and bitmap out of the views. Taps go through Host.tap, whose result
 * the tests read as the intent started, or null when nothing started.
 */
package com.zenmevio.android.people.widget;

import android.Manifest;
import android.app.AlarmManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevio.android.people.AppTest;
import com.zenmevio.android.people.Host;
import com.zenmevio.android.people.R;
import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.Skins;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.receivers.PhoneOutgoingCallReceiver;
import com.zenmevio.android.people.receivers.RefreshReceiver;
import com.zenmevio.android.people.util.RefreshWidgetUtil;
import com.zenmevio.android.people.widget.access.WidgetAccessFlipProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessFolderProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListLargeProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListSmallProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListTwoActionProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessOneContactProvider;
import com.zenmevio.android.people.widget.birthday.WidgetBirthdayLineProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.photo.PhotoType;

import stubs.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets placed on the seeded contacts, refreshed, shown and tapped.
 */
public class WidgetsTest extends AppTest {

    /**
     * These are the four seeded contacts in the order a list widget shows them when groups -1 and
     * 7 are both chosen and no other sort applies. carla keeps the lower-case name she was seeded
     * with.
     */
    private static final List<String> EVERYONE = Arrays.asList("Ana Lima", "Bruno Costa", "carla Dias", "Davi Rocha");

    @Test
    public void aCompleteRefreshShowsEachListWidgetWithItsSkinTitleAndContacts() throws Exception {
        contacts();
        // All five list-style kinds are placed with the same normal list layout, so the checks
        // below read the same view ids on each of them.
        List<Class<? extends AppWidgetProvider>> kinds = Arrays.asList(WidgetAccessListLargeProvider.class,
                WidgetAccessListProvider.class, WidgetAccessListSmallProvider.class, WidgetAccessFlipProvider.class,
                WidgetAccessListTwoActionProvider.class);
        List<Integer> ids = new ArrayList<>();
        for (Class<? extends AppWidgetProvider> kind : kinds) {
            int id = Host.place(kind, R.layout.widget_access_list_normal_main);
            // Groups -1 and 7 together cover all four contacts, as the group test below shows.
            PreferenceSystem.setGroupsIds(context, id, "-1,7");
            PreferenceSystem.setWidgetName(context, id, "Team");
            PreferenceSystem.setSkinBackground(context, id, Skins.WHITE_SOLID);
            ids.add(id);
        }
        // Running AsyncTasks inline and then idling the main looper lets refreshComplete finish
        // its background work and post the view updates before the asserts read the views.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RefreshWidgetUtil.refreshComplete(context, 0);
        ShadowLooper.idleMainLooper();

        for (int id : ids) {
            View widget = Host.view(id);
            // A white solid skin is expected to give black text. This is checked on the title and
            // on the first item's name.
            assertEquals(R.drawable.skin_white_solid, shadowOf(widget.getBackground()).getCreatedFromResId());
            TextView title = widget.findViewById(R.id.txtTitle);
            assertEquals("Team", title.getText().toString());
            assertEquals(Color.BLACK, title.getCurrentTextColor());
            List<View> items = Host.items(widget.findViewById(R.id.gridPeople));
            assertEquals(EVERYONE, names(items));
            assertEquals(Color.BLACK, ((TextView) items.get(0).findViewById(R.id.txtName)).getCurrentTextColor());
            assertNotNull(((ImageView) items.get(0).findViewById(R.id.imgPhoto)).getDrawable());
        }
        // The update schedules the next refresh.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The scheduled alarm's pending intent targets RefreshReceiver, the same receiver the last
        // test fires by hand.
        assertEquals(RefreshReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theGroupsChooseWhoIsShown() throws Exception {
        contacts();
        // Group -1 yields Ana and Bruno and group 7 yields carla and Davi, so each group id
        // filters the same seed differently.
        assertEquals(Arrays.asList("Ana Lima", "Bruno Costa"), listed(listWidget("-1")));
        assertEquals(Arrays.asList("carla Dias", "Davi Rocha"), listed(listWidget("7")));
        // Recent callers come from incoming and missed calls, read only with the permission.
        int recent = listWidget("-4");
        // listed calls Host.update again, so the permission granted below takes effect on this
        // same widget without placing a new one. Bruno is then the one match.
        assertEquals(new ArrayList<String>(), listed(recent));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        assertEquals(Arrays.asList("Bruno Costa"), listed(recent));
    }

    @Test
    public void byRecentCallsRanksTheMostCalledFirst() throws Exception {
        contacts();
        int id = listWidget("-1,7");
        // The sort is saved after listWidget has already rendered once. Each listed call renders
        // again, so both orders below come from this one widget.
        PreferenceSystem.setSortType(context, id, SortType.BY_RECENT_CALLS);
        // Without the call log permission the contacts keep their plain order.
        assertEquals(EVERYONE, listed(id));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Ranked by the number of outgoing calls: carla twice, Ana once.
        assertEquals(Arrays.asList("carla Dias", "Ana Lima", "Bruno Costa", "Davi Rocha"), listed(id));
    }

    @Test
    public void theNameAndPhotoSettingsShapeTheItems() throws Exception {
        contacts();
        int id = listWidget("-1,7");
        // Each setting adds to the ones before it, so the order of steps matters. First each name
        // shortens to its first word, then Bruno's nickname Bru replaces his, then only Ana, the
        // one with an image, remains, and last her name view is hidden.
        PreferenceSystem.setDisplayFullName(context, id, false);
        assertEquals(Arrays.asList("Ana", "Bruno", "carla", "Davi"), listed(id));
        PreferenceSystem.setUseNickname(context, id, true);
        assertEquals(Arrays.asList("Ana", "Bru", "carla", "Davi"), listed(id));
        PreferenceSystem.setOnlyWithImage(context, id, true);
        assertEquals(Arrays.asList("Ana"), listed(id));
        PreferenceSystem.setShowName(context, id, false);
        // items renders again and returns the item views, so the name view can be checked for GONE
        // rather than for its text.
        assertEquals(View.GONE, items(id).get(0).findViewById(R.id.txtName).getVisibility());
    }

    @Test
    public void tappingAContactRunsTheWidgetsAction() throws Exception {
        contacts();
        int id = listWidget("-1");
        AdapterView<?> grid = Host.view(id).findViewById(R.id.gridPeople);
        List<View> items = Host.items(grid);
        // Host.tap gets the grid, the item and its position. With nothing saved, the tap opens
        // quick contact on Ana's lookup key.
        Intent started = Host.tap(grid, items.get(0), 0);
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, started.getAction());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "lk-ana"), started.getData());

        // The item views from before are reused without an update, so the tap must read the saved
        // SMS action when it fires, and Bruno's tap sends to his number.
        PreferenceSystem.setDefaultContactAction(context, id, ContactAction.SMS);
        started = Host.tap(grid, items.get(1), 1);
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("smsto: 15550102", started.getData().toString());
    }

    @Test
    public void theTwoActionAndFlipWidgetsCallAndTheirButtonRunsTheSecondAction() throws Exception {
        contacts();
        for (Class<? extends AppWidgetProvider> kind : Arrays.asList(WidgetAccessListTwoActionProvider.class,
                WidgetAccessFlipProvider.class)) {
            // Each kind gets its own widget listing group -1, whose first item is Ana.
            int id = listWidget(kind, "-1");
            PreferenceSystem.setDefaultSecondContactAction(context, id, ContactAction.SMS);
            AdapterView<?> grid = Host.view(id).findViewById(R.id.gridPeople);
            View ana = Host.items(grid).get(0);
            // A plain tap starts a call whatever the second action is. The SMS choice shows only
            // in the label of the item's button and in what that button starts.
            assertEquals(Intent.ACTION_CALL, Host.tap(grid, ana, 0).getAction());

            TextView second = ana.findViewById(R.id.btnSecondAction);
            assertEquals("Text message", second.getText().toString());
            // The button is tapped directly with no grid, and its intent texts Ana's number.
            Intent started = Host.tap(null, second, 0);
            assertEquals("smsto: 15550101", started.getData().toString());
        }
    }

    @Test
    public void aContactWithNoPhoneOpensItsPageAndAMissingAppFallsBack() throws Exception {
        contacts();
        // Group 7 lists carla then Davi. Davi has no phone, so a CALL tap on him opens his contact
        // page instead of dialling.
        int id = listWidget("7");
        PreferenceSystem.setDefaultContactAction(context, id, ContactAction.CALL);
        AdapterView<?> grid = Host.view(id).findViewById(R.id.gridPeople);
        List<View> items = Host.items(grid);
        Intent started = Host.tap(grid, items.get(1), 1);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "lk-davi"), started.getData());

        PreferenceSystem.setDefaultContactAction(context, id, ContactAction.WHATSAPP);
        // checkActivities(true) makes starting an activity that nothing can handle fail as it does
        // on a device. The WhatsApp tap then takes the not-installed path and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Host.tap(grid, items.get(0), 0);
        assertTrue(ShadowToast.showedToast("WhatsApp is not installed."));

        // With the contacts permission revoked every action fails: the fallbacks end, starting nothing.
        Robolectric.setupContentProvider(RevokedProvider.class, "com.android.contacts;call_log");
        assertNull(Host.tap(grid, items.get(0), 0));
    }

    /**
     * Contacts provider stub whose every query throws SecurityException, as a device does when the
     * contacts permission is revoked.
     */
    public static class RevokedProvider extends ContactsProviderStub {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                             String sortOrder) {
            throw new SecurityException("Permission Denial: requires android.permission.READ_CONTACTS");
        }
    }

    @Test
    public void theOneContactWidgetShowsItsPersonInItsPhotoShape() throws Exception {
        contacts();
        // The one-contact widget is bound to its person by the key saved under its id before the
        // update.
        int id = Host.place(WidgetAccessOneContactProvider.class, R.layout.widget_access_one_contact_round);
        PreferenceSystem.setPersonKey(context, id, "101");
        Host.update(id);
        View widget = Host.view(id);
        assertEquals("Ana Lima", ((TextView) widget.findViewById(R.id.txtName)).getText().toString());
        // Round: the photo is drawn anew into a clipped bitmap of the widget's photo size.
        assertTrue(shadowOf(photo(widget)).getDescription().startsWith("Bitmap (300 x 300)"));
        // Tapping the widget root opens Ana's contact by its lookup key.
        Intent started = Host.tap(null, widget.findViewById(R.id.widgetRoot), 0);
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "lk-ana"), started.getData());

        // Switching to SQUARE and updating again redraws the same widget in the new shape.
        PreferenceSystem.setPhotoType(context, id, PhotoType.SQUARE);
        Host.update(id);
        // Square: the scaled photo itself.
        assertFalse(shadowOf(photo(Host.view(id))).getDescription().contains("Bitmap ("));
    }

    @Test
    public void theFolderWidgetShowsItsImageOrThePlaceholder() throws Exception {
        // No contacts are seeded here, because the folder widget needs only its name and image
        // settings.
        int id = Host.place(WidgetAccessFolderProvider.class, R.layout.widget_access_folder_provider);
        PreferenceSystem.setWidgetName(context, id, "Work");
        Host.update(id);
        View widget = Host.view(id);
        assertEquals("Work", ((TextView) widget.findViewById(R.id.txtName)).getText().toString());
        ImageView folder = widget.findViewById(R.id.imgFolder);
        // With no image saved, the folder shows the placeholder drawable.
        assertEquals(R.drawable.folder_placeholder, shadowOf(folder.getDrawable()).getCreatedFromResId());

        // An android.resource URI built from the app's package and a drawable id is saved as the
        // folder image. After the next update, the image view is expected to be made from that
        // drawable.
        PreferenceSystem.setImageFolder(context, id, Uri.parse("android.resource://" + context.getPackageName()
                + "/" + R.drawable.skin_pink_solid));
        Host.update(id);
        folder = Host.view(id).findViewById(R.id.imgFolder);
        assertEquals(R.drawable.skin_pink_solid, shadowOf(folder.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBirthdayWidgetListsTheNextBirthdaysSoonestFirst() throws Exception {
        ContactsProviderStub stub = contacts();
        // Going by the asserts, Bruno's birthday lies 40 days ahead and Davi's 3 days ahead, when
        // he turns 30. The list puts the sooner one first, and only Davi's line carries an age.
        birthday(stub, 2, 40, 0);
        birthday(stub, 4, 3, 30);
        int id = Host.place(WidgetBirthdayLineProvider.class, R.layout.widget_birthday_line_main);
        // Placing the birthday widget is enough to render it; no update is called before its list
        // is read.
        List<View> items = Host.items(Host.view(id).findViewById(R.id.listContacts));
        assertEquals(Arrays.asList("Davi Rocha", "Bruno Costa"), names(items));
        assertEquals("(30 years) in 3 days", ((TextView) items.get(0).findViewById(R.id.txtDaysLeft)).getText().toString());
        assertEquals("in 40 days", ((TextView) items.get(1).findViewById(R.id.txtDaysLeft)).getText().toString());
    }

    @Test
    public void theReceiversRefreshTheWidgetsContent() throws Exception {
        contacts();
        int id = Host.place(WidgetAccessOneContactProvider.class, R.layout.widget_access_one_contact_round);
        PreferenceSystem.setPersonKey(context, id, "102");
        // With AsyncTasks run inline, RefreshReceiver's refresh finishes once the main looper is
        // idled, and the widget then shows the contact for key 102.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new RefreshReceiver().onReceive(context, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals("Bruno Costa", ((TextView) Host.view(id).findViewById(R.id.txtName)).getText().toString());

        // Changing the key and firing the outgoing-call receiver shows that it also refreshes the
        // widget, now to key 103.
        PreferenceSystem.setPersonKey(context, id, "103");
        new PhoneOutgoingCallReceiver().onReceive(context, new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        ShadowLooper.idleMainLooper();
        assertEquals("carla Dias", ((TextView) Host.view(id).findViewById(R.id.txtName)).getText().toString());
    }

    /**
     * Places a widget of the plain list kind with the given groups and renders it once.
     */
    private int listWidget(String groups) {
        return listWidget(WidgetAccessListProvider.class, groups);
    }

    /**
     * Every list-style kind here shares the normal list layout. groups is a comma-separated list
     * of group ids, saved before the first update so the first render already filters by it.
     */
    private int listWidget(Class<? extends AppWidgetProvider> kind, String groups) {
        int id = Host.place(kind, R.layout.widget_access_list_normal_main);
        PreferenceSystem.setGroupsIds(context, id, groups);
        Host.update(id);
        return id;
    }


    /**
     * Renders the widget again so settings saved since the last update apply, then returns the
     * grid's item views.
     */
    private List<View> items(int id) throws Exception {
        Host.update(id);
        return Host.items(Host.view(id).findViewById(R.id.gridPeople));
    }

    private List<String> listed(int id) throws Exception {
        return names(items(id));
    }

    /**
     * Reads each item's name view, keeping the items' order.
     */
    private static List<String> names(List<View> items) {
        List<String> names = new ArrayList<>();
        for (View item : items) {
            names.add(((TextView) item.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /**
     * The photo view is expected to hold a BitmapDrawable; any other drawable fails the cast.
     */
    private static Bitmap photo(View widget) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
    }
}
