package com.zenmevio.android.people;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubs.ContactsProviderStub;

/**
 * Base of the tests that run the app under Robolectric. The settings cache is a process-wide
 * singleton, so each test starts it anew on its own application's database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;

    @Before
    public void startSettings() throws Exception {
        context = RuntimeEnvironment.getApplication();
        reloadPreferences();
    }

    /**
     * Drops the cached settings, so the next read loads them from the database again.
     */
    protected static void reloadPreferences() throws Exception {
        Field instance = Class.forName("com.zenmevio.android.people.preferences.PreferencesData")
                .getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Registers the contacts and call-log stand-in, seeded from src/test/resources/contacts.txt.
     */
    protected static ContactsProviderStub contacts() throws Exception {
        ContactsProviderStub stub = Robolectric.setupContentProvider(ContactsProviderStub.class,
                "com.android.contacts;call_log");
        stub.load(new File(AppTest.class.getResource("/contacts.txt").toURI()));
        return stub;
    }

    /**
     * Gives a seeded contact a birthday the given days from today, in the year that makes it the
     * given age then (no year when the age is 0).
     */
    protected static void birthday(ContactsProviderStub stub, int contactId, int daysAhead, int age) throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, daysAhead);
        date.add(Calendar.YEAR, -age);
        String day = new SimpleDateFormat(age > 0 ? "yyyy-MM-dd" : "--MM-dd").format(date.getTime());
        File file = File.createTempFile("birthday", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), ("birthday|" + contactId + "|" + day).getBytes());
        stub.load(file);
    }
}
