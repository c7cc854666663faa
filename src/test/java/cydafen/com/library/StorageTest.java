/*
 * Tests the app's SQLite tables through CPDatabaseHelper. It covers the per-group custom contact
 * order in DaoOrderContacts and how the CUSTOM sort applies it to a widget query. It also covers
 * the smart access tables for recorded accesses, exclusions and the smart group, and how
 * SmartPeriods maps a weekday and clock time to a period. Each test opens its own helper on the
 * app context. Access requests are built from a calendar time by SmartAccessUtil, and fetches
 * match saved rows against such a request. The keys helper sorts the fetched keys so the asserts
 * do not depend on row order.
 */
package cydafen.com.library;

import android.database.sqlite.SQLiteDatabase;

import com.zenmevio.android.people.AppTest;
import com.zenmevio.android.people.db.CPDatabaseHelper;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.util.ConfigUtil;
import com.zenmevio.android.people.util.GroupUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.bean.config.PhotoConfig;
import cydafen.com.library.bean.config.SmartAccessRequest;
import cydafen.com.library.bean.config.SmartAccessResponse;
import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.constants.SmartPeriods;
import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.data.ContactQueryData;
import cydafen.com.library.contacts.photo.PhotoType;
import cydafen.com.library.db.constants.TableContactAccess;
import cydafen.com.library.db.dao.ContactDao;
import cydafen.com.library.db.dao.DaoContactAccess;
import cydafen.com.library.db.dao.DaoContactAccessExclusions;
import cydafen.com.library.db.dao.DaoOrderContacts;
import cydafen.com.library.db.dao.DaoSmartGroupContacts;
import cydafen.com.library.util.SmartAccessUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The custom contact order and the smart access tables, with their periods.
 */
public class StorageTest extends AppTest {

    @Test
    public void customOrderIsKeptPerGroupsAndSortsTheWidget() throws Exception {
        contacts();
        CPDatabaseHelper helper = new CPDatabaseHelper(context);
        // The insert returns a row id above zero. A later insert for the same group and contact
        // replaces the earlier position, so 103 ends at 0, not 5.
        assertTrue(DaoOrderContacts.insertOrderContact(helper, "7", "103", 5) > 0);
        DaoOrderContacts.insertOrderContact(helper, "7", "104", 1);
        DaoOrderContacts.insertOrderContact(helper, "7", "103", 0);
        // The row under group -1 stays apart and does not reach group 7's order.
        DaoOrderContacts.insertOrderContact(helper, "-1", "103", 9);

        HashMap<String, Integer> order = DaoOrderContacts.loadOrderContacts(helper, "7");
        assertEquals(2, order.size());
        assertEquals(Integer.valueOf(0), order.get("103"));
        assertEquals(Integer.valueOf(1), order.get("104"));

        // CUSTOM sort is saved for widget 1, whose access config the query reads, so carla at
        // position 0 comes before Davi at 1.
        PreferenceSystem.setSortType(context, 1, SortType.CUSTOM);
        ContactQueryData query = new ContactQueryData(ConfigUtil.getContactAcessConfig(context, 1),
                new PhotoConfig(PhotoType.ROUND, 100, ContactDefaultImage.IMAGE_LIGHT));
        // GroupUtil turns the group string into the list the query filters by.
        List<ContactItem> people = query.refreshAccess(new PermissionsBean(), GroupUtil.convertStringToList("7"), false);
        assertEquals(Arrays.asList("carla Dias", "Davi Rocha"), names(people));
    }

    @Test
    public void smartAccessRecordsFetchesAndForgets() throws Exception {
        CPDatabaseHelper helper = new CPDatabaseHelper(context);
        // The calendar time is a Monday at 8:30. The request packs the clock time as hours times
        // 100 plus minutes, so 8:30 becomes 830.
        SmartAccessRequest mondayMorning = SmartAccessUtil.generateSmartAccessRequestWithTime("101",
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 8, 30).getTime());
        assertEquals(830, mondayMorning.getTime());
        assertEquals(Calendar.MONDAY, mondayMorning.getDayWeek());

        // Saving the same request twice still returns 101 once. 102, saved at 8:45 the same
        // Monday, matches, while 103, saved at 8:45 five days later, is not returned for the
        // Monday request.
        DaoContactAccess.saveAccess(helper, mondayMorning);
        DaoContactAccess.saveAccess(helper, mondayMorning);
        DaoContactAccess.saveAccess(helper, SmartAccessUtil.generateSmartAccessRequestWithTime("102",
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 8, 45).getTime()));
        DaoContactAccess.saveAccess(helper, SmartAccessUtil.generateSmartAccessRequestWithTime("103",
                new GregorianCalendar(2026, Calendar.DECEMBER, 19, 8, 45).getTime()));
        assertEquals(Arrays.asList("101", "102"), keys(DaoContactAccess.fetchContactsAccess(helper, mondayMorning)));

        // Deleting by contact key removes only that contact's rows, and clearAllAccess empties the
        // table.
        DaoContactAccess.deleteAccessFromContactKey(helper, "101");
        assertEquals(Arrays.asList("102"), keys(DaoContactAccess.fetchContactsAccess(helper, mondayMorning)));
        DaoContactAccess.clearAllAccess(helper);
        assertTrue(DaoContactAccess.fetchContactsAccess(helper, mondayMorning).isEmpty());

        // A fetch on another thread waits while a save holds the lock, then still reads the save.
        FutureTask<List<SmartAccessResponse>> fetch = new FutureTask<>(
                () -> DaoContactAccess.fetchContactsAccess(helper, mondayMorning));
        Thread fetching = new Thread(fetch);
        // While holding ContactDao.SYNC, the test starts the fetch and spins until its thread is
        // blocked on that lock, or has ended. This makes the save below run before the fetch
        // reads.
        synchronized (ContactDao.SYNC) {
            fetching.start();
            while (fetching.isAlive() && fetching.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            DaoContactAccess.saveAccess(helper, mondayMorning);
        }
        // The fetch returns the row saved while it waited, so the result is 101.
        assertEquals(Arrays.asList("101"), keys(fetch.get()));
        DaoContactAccess.clearAllAccess(helper);

        // Saving an exclusion twice leaves 101 once, and the fetch returns each excluded key a
        // single time.
        DaoContactAccessExclusions.saveAccessExclusions(helper, "101");
        DaoContactAccessExclusions.saveAccessExclusions(helper, "101");
        DaoContactAccessExclusions.saveAccessExclusions(helper, "104");
        assertEquals(Arrays.asList("101", "104"), DaoContactAccessExclusions.fetchContactsExcluded(helper));
        DaoContactAccessExclusions.deleteAccessExclusions(helper);
        assertTrue(DaoContactAccessExclusions.fetchContactsExcluded(helper).isEmpty());

        DaoSmartGroupContacts smartGroup = new DaoSmartGroupContacts(helper);
        // Inserting 102 again with position 3 replaces its first position 2. That leaves two keys,
        // with 102 at 3.
        smartGroup.insertSmartGroupContact("102", 2);
        smartGroup.insertSmartGroupContact("101", 1);
        smartGroup.insertSmartGroupContact("102", 3);
        // The getters return what the last fetch loaded, so the fetch runs again after
        // cleanTableInDB before the check for empty.
        smartGroup.fetchSmartGroupContact();
        assertEquals(2, smartGroup.getListContactsKey().size());
        assertEquals(Integer.valueOf(3), smartGroup.getMapOrder().get("102"));
        smartGroup.cleanTableInDB();
        smartGroup.fetchSmartGroupContact();
        assertTrue(smartGroup.getListContactsKey().isEmpty());
    }

    @Test
    public void accessesOlderThanTwoMonthsArePruned() {
        CPDatabaseHelper helper = new CPDatabaseHelper(context);
        SmartAccessRequest request = SmartAccessUtil.generateSmartAccessRequestWithTime("101",
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 8, 30).getTime());
        DaoContactAccess.saveAccess(helper, request);
        // Raw inserts set each row's access time directly. old lies two months and one day back
        // and recent two months less one day back, and both are in the morning period.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.MONTH, -2);
        old.add(Calendar.DAY_OF_MONTH, -1);
        Calendar recent = Calendar.getInstance();
        recent.add(Calendar.MONTH, -2);
        recent.add(Calendar.DAY_OF_MONTH, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        String insert = "insert into " + TableContactAccess.TB_NAME + " values (?, ?, ?)";
        db.execSQL(insert, new Object[]{"old", old.getTimeInMillis(), SmartPeriods.MORNING.getId()});
        db.execSQL(insert, new Object[]{"recent", recent.getTimeInMillis(), SmartPeriods.MORNING.getId()});
        db.close();

        // The fetch drops the row older than two months and keeps 101 and recent.
        assertEquals(Arrays.asList("101", "recent"), keys(DaoContactAccess.fetchContactsAccess(helper, request)));
    }

    @Test
    public void periodsFollowTheWeekdayAndWrapAtNight() {
        // Weekdays and weekends each have their own three periods. At 500 Monday is already
        // morning, at 1759 Friday is still afternoon, and night covers both 2330 and 300, wrapping
        // past midnight.
        assertEquals(SmartPeriods.MORNING, period(Calendar.MONDAY, 500));
        assertEquals(SmartPeriods.AFTERNOON, period(Calendar.FRIDAY, 1759));
        assertEquals(SmartPeriods.NIGHT, period(Calendar.TUESDAY, 2330));
        assertEquals(SmartPeriods.NIGHT, period(Calendar.TUESDAY, 300));
        assertEquals(SmartPeriods.MORNING_WEEKEND, period(Calendar.SATURDAY, 900));
        assertEquals(SmartPeriods.AFTERNOON_WEEKEND, period(Calendar.SUNDAY, 1300));
        // Early Sunday morning and late Saturday evening both fall in the weekend night.
        assertEquals(SmartPeriods.NIGHT_WEEKEND, period(Calendar.SUNDAY, 300));
        assertEquals(SmartPeriods.NIGHT_WEEKEND, period(Calendar.SATURDAY, 2200));
    }

    /**
     * Builds a bare request with only a weekday and an hours-times-100 time, so the period is
     * resolved without any stored rows.
     */
    private static SmartPeriods period(int dayWeek, long time) {
        SmartAccessRequest request = new SmartAccessRequest();
        request.setDayWeek(dayWeek);
        request.setTime(time);
        return SmartPeriods.resolvePeriod(request);
    }

    /**
     * The keys are sorted so each assert compares which contacts came back, not the order in which
     * they were fetched.
     */
    private static List<String> keys(List<SmartAccessResponse> responses) {
        List<String> keys = new ArrayList<>();
        for (SmartAccessResponse response : responses) {
            keys.add(response.getContactKey());
        }
        java.util.Collections.sort(keys);
        return keys;
    }

    /**
     * Collects the names in the query's result order, which the custom sort test checks.
     */
    private static List<String> names(List<ContactItem> people) {
        List<String> names = new ArrayList<>();
        for (ContactItem item : people) {
            names.add(item.getName());
        }
        return names;
    }
}
