/*
 * Runs the app against the contacts from a data file and prints what each kind of widget shows
 * once the settings it is given are saved. start drives everything in one pass: it registers the
 * contacts provider stub and grants permissions, then places each widget through place, which
 * draws it once before its name and groups are stored. One full refresh, with async tasks run
 * inline, redraws every widget under the stored settings, and only then do show and the taps read
 * the views. The widgets map keeps placement order, so the first widget placed is the one whose
 * first contact is tapped.
 */
package com.zenmevio.android.people;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.ContactWidgetType;
import com.zenmevio.android.people.data.GroupContent;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.util.RefreshWidgetUtil;
import com.zenmevio.android.people.util.WidgetTypeUtil;
import com.zenmevio.android.people.widget.access.WidgetAccessFlipProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessFolderProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListLargeProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListSmallProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListTwoActionProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessOneContactProvider;
import com.zenmevio.android.people.widget.birthday.WidgetBirthdayLineProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cydafen.com.library.constants.SortType;
import stubs.ContactsProviderStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric on the contacts of the data file named by -Dcontacts,
 * places one widget of each kind, saves its settings as the settings screen would, refreshes them
 * all, prints what each shows, then taps a contact and the flip widget's second button, and shows
 * the flip widget again without the call-log permission. Not a test: surefire runs it only when
 * named.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Without -Dcontacts the path is resolved against the working directory.
        File data = new File(System.getProperty("contacts", "stubs/contacts-sample.txt"));
        // One stub answers both the contacts and the call-log authorities, so contacts and calls
        // come from the same data file.
        Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts;call_log").load(data);
        // Granted before any widget draws; the recent-calls sort and the call action rely on them,
        // and the last step denies the call-log permission again to show the difference.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE);
        System.out.println("Contacts from " + data.getPath());

        // Starts at "-1" and appends only positive group ids, so the other built-in groups with
        // ids of zero or below are left out; with keys -1, -4, 7 and 8 this gives "-1,7,8".
        StringBuilder systemGroups = new StringBuilder("-1");
        for (String id : GroupContent.getItemsMap().keySet()) {
            if (Long.parseLong(id) > 0) {
                systemGroups.append(',').append(id);
            }
        }
        // Maps each widget id to a note printed in brackets after its title, empty for none;
        // insertion order sets the print order and which widget is tapped first.
        Map<Integer, String> widgets = new LinkedHashMap<>();
        widgets.put(place(WidgetAccessListLargeProvider.class, "Favorites", "-1"), "");
        widgets.put(place(WidgetAccessListProvider.class, "Everyone", systemGroups.toString()), "");
        widgets.put(place(WidgetAccessListSmallProvider.class, "Recent callers", "-4"), "");
        int flip = place(WidgetAccessFlipProvider.class, "Most called", systemGroups.toString());
        // Saved after the first draw, so the recent-calls sort only shows after the refresh below.
        PreferenceSystem.setSortType(application, flip, SortType.BY_RECENT_CALLS);
        widgets.put(flip, "sorted by recent calls");
        int twoActions = place(WidgetAccessListTwoActionProvider.class, "Call or text", "-1");
        PreferenceSystem.setDefaultSecondContactAction(application, twoActions, ContactAction.SMS);
        widgets.put(twoActions, "");
        // A null groups argument makes place store no group ids for this widget.
        int person = place(WidgetAccessOneContactProvider.class, "One contact", null);
        // The key may be null when the data file has no contacts.
        PreferenceSystem.setPersonKey(application, person, firstContactKey(application));
        widgets.put(person, "");
        widgets.put(place(WidgetAccessFolderProvider.class, "Friends", null), "");
        widgets.put(place(WidgetBirthdayLineProvider.class, "Birthdays", null), "");

        // Runs each AsyncTask on the calling thread, so the refresh's background work finishes
        // inside refreshComplete; idling the main looper then runs what it posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RefreshWidgetUtil.refreshComplete(application);
        ShadowLooper.idleMainLooper();

        Map<Integer, List<View>> shown = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> widget : widgets.entrySet()) {
            shown.put(widget.getKey(), show(application, widget.getKey(), widget.getValue()));
        }

        // The first key is the large Favorites list, placed first.
        int list = widgets.keySet().iterator().next();
        AdapterView<?> grid = collection(Host.view(list));
        List<View> items = shown.get(list);
        // A widget with no items is not tapped.
        if (!items.isEmpty()) {
            Intent started = Host.tap(grid, items.get(0), 0);
            System.out.printf("Tap %s on %s: started %s %s%n", text(items.get(0), R.id.txtName),
                    WidgetTypeUtil.resolveType(application, list), started.getAction(), started.getData());
        }
        // The flip widget's button runs its second action.
        items = shown.get(flip);
        if (!items.isEmpty()) {
            // The second-action button sits on the flip widget's first item, not on the
            // collection.
            TextView second = items.get(0).findViewById(R.id.btnSecondAction);
            // A null collection makes Host.tap click the button itself rather than an item of the
            // list.
            Intent started = Host.tap(null, second, 0);
            System.out.printf("Tap the \"%s\" button of %s on FLIP: started %s %s%n", second.getText(),
                    text(items.get(0), R.id.txtName), started.getAction(), started.getData());
        }

        // Without the call-log permission the flip widget keeps its contacts in their plain order.
        shadowOf(application).denyPermissions(Manifest.permission.READ_CALL_LOG);
        // show binds the factory again, and its data is reloaded, so this reading reflects the
        // denied permission.
        show(application, flip, widgets.get(flip) + ", without the call-log permission");
    }

    /**
     * Prints the widget's kind, title and what it shows, and returns its collection's items.
     */
    private static List<View> show(Application application, int id, String note) throws Exception {
        View view = Host.view(id);
        ContactWidgetType type = WidgetTypeUtil.resolveType(application, id);
        TextView title = view.findViewById(R.id.txtTitle);
        String shows;
        List<View> items = new ArrayList<>();
        // One-contact and folder widgets have no collection to read; items stays empty for them,
        // so the tap steps skip these.
        if (type == ContactWidgetType.ONE_CONTACT_ROUND || type == ContactWidgetType.ONE_CONTACT_SQUARE) {
            shows = text(view, R.id.txtName);
        } else if (type == ContactWidgetType.FOLDER) {
            // Reports only whether an image folder is set for the widget, not which one.
            shows = "folder " + text(view, R.id.txtName) + ", image "
                    + (PreferenceSystem.getImageFolder(application, id) == null ? "placeholder" : "chosen");
        } else {
            List<String> contacts = new ArrayList<>();
            items = Host.items(collection(view));
            for (View item : items) {
                // Birthday rows also print their days-left text, for example "Ann 3".
                String daysLeft = type == ContactWidgetType.BIRTHDAY ? " " + text(item, R.id.txtDaysLeft) : "";
                contacts.add(text(item, R.id.txtName) + daysLeft);
            }
            shows = String.join("; ", contacts);
        }
        // The title is left out when the layout has no txtTitle view and the note when it is
        // empty, giving e.g. FLIP "Most called" (sorted by recent calls): Ann; Bob.
        System.out.printf("%s%s%s: %s%n", type, title == null ? "" : " \"" + title.getText() + "\"",
                note.isEmpty() ? "" : " (" + note + ")", shows);
        return items;
    }

    private static int place(Class<? extends AppWidgetProvider> provider, String name, String groups) {
        Application application = RuntimeEnvironment.getApplication();
        // Each kind starts from the same initial layout; what it shows afterwards comes from its
        // provider's update, which Host.place runs.
        int id = Host.place(provider, R.layout.widget_access_list_normal_main);
        PreferenceSystem.setWidgetName(application, id, name);
        if (groups != null) {
            PreferenceSystem.setGroupsIds(application, id, groups);
        }
        return id;
    }

    /**
     * The key a contact picker hands the settings screen for the first contact by name.
     */
    private static String firstContactKey(Application application) {
        // Sorted by display name and reading only the name raw-contact id, so the first row is the
        // alphabetically first contact; the cursor is closed on return.
        try (Cursor contacts = application.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.NAME_RAW_CONTACT_ID}, null, null, ContactsContract.Contacts.DISPLAY_NAME)) {
            // An empty result gives null instead of a key.
            return contacts.moveToFirst() ? contacts.getString(0) : null;
        }
    }

    private static AdapterView<?> collection(View widget) {
        // Grid widgets are looked up first, and list widgets second.
        View grid = widget.findViewById(R.id.gridPeople);
        return (AdapterView<?>) (grid != null ? grid : widget.findViewById(R.id.listContacts));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
