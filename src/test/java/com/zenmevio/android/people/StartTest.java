/*
 * Checks the app's start and its side services under Robolectric: that the runner's application is
 * the ContactApplication singleton, that settings written before a cache reset and a second
 * onCreate are read back, that VCMLog and LibraryLogUtil reach ShadowLog under the "ContactPanel"
 * tag as "[tag] message", that analytics events reach the "Tracker" log only while analytics are
 * allowed, and where the one-day gap of AnalyticsUtil.sendAnalytics lies.
 */
package com.zenmevio.android.people;

import android.util.Log;

import com.zenmevio.android.people.constants.core.AnalyticsEventCategory;
import com.zenmevio.android.people.core.ContactApplication;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.util.AnalyticsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;
import java.util.List;

import cydafen.com.library.R;
import cydafen.com.library.log.VCMLog;
import cydafen.com.library.util.LibraryLogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start from the manifest, analytics and logging.
 */
public class StartTest extends AppTest {

    @Test
    public void androidStartsTheApplicationWithItsLogAndSettings() throws Exception {
        // Both the getter and the static field must point at the runner's application.
        assertSame(RuntimeEnvironment.getApplication(), ContactApplication.getInstance());
        assertSame(ContactApplication.instance, ContactApplication.getInstance());
        // The library's hand-written R keeps the ids that public.xml pins.
        assertEquals("Favorites", context.getString(R.string.favorites));

        VCMLog.d("Start", "started");
        // Log lines carry the tag in brackets before the message.
        assertEquals("[Start] started", lastLog().msg);

        // Widget 3's name is written, the cache is dropped and onCreate runs again; reading "Team"
        // back shows the value came from the database.
        PreferenceSystem.setWidgetName(context, 3, "Team");
        reloadPreferences();
        ContactApplication.getInstance().onCreate();
        assertEquals("Team", PreferenceSystem.getWidgetName(context, 3));
    }

    @Test
    public void eachLogCallReachesTheDelegate() {
        Exception failure = new IllegalStateException("boom");
        // The throwable passes through unchanged to the log entry.
        VCMLog.d("Tag", "debug", failure);
        assertEquals(Log.DEBUG, lastLog().type);
        assertSame(failure, lastLog().throwable);
        VCMLog.e("Tag", "error");
        assertEquals("[Tag] error", lastLog().msg);
        assertEquals(Log.ERROR, lastLog().type);
        VCMLog.e("Tag", "error", failure);
        assertSame(failure, lastLog().throwable);
        // With only a throwable the message is just the bracketed tag.
        VCMLog.e("Tag", failure);
        assertEquals("[Tag]", lastLog().msg);

        // Given an object, the tag is its simple class name, here "StartTest".
        LibraryLogUtil.d(this, "from an object");
        assertEquals("[StartTest] from an object", lastLog().msg);
    }

    @Test
    public void analyticsEventsReachTheTrackerOnlyWhileAllowed() {
        // Runs the tracker's async send inline, so its log line exists before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContactApplication.getInstance().sendAnalyticsEvent(AnalyticsEventCategory.ACTION_ERROR, "CALL");
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(1, hits.size());
        // The ACTION_ERROR category is sent as ec=error-action and the action text as ea.
        assertTrue(hits.get(0).msg.contains("&ec=error-action"));
        assertTrue(hits.get(0).msg.contains("&ea=CALL"));

        PreferenceSystem.setUseAnalytics(context, false);
        // Once analytics are turned off, the event adds no hit, so the count stays at 1.
        ContactApplication.getInstance().sendAnalyticsEvent(AnalyticsEventCategory.ACTION, "CALL");
        assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
    }

    @Test
    public void analyticsAreSentAgainAfterADay() {
        // 25 hours ago counts as due and 23 hours ago as not yet, so the cutoff lies between the
        // two.
        long hour = 60 * 60 * 1000L;
        assertTrue(AnalyticsUtil.sendAnalytics(new Date(System.currentTimeMillis() - 25 * hour)));
        assertFalse(AnalyticsUtil.sendAnalytics(new Date(System.currentTimeMillis() - 23 * hour)));
    }

    /**
     * Fails with an index error if nothing was logged under the tag.
     */
    private static ShadowLog.LogItem lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ContactPanel");
        return logs.get(logs.size() - 1);
    }
}
