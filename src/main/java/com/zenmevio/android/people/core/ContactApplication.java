package com.zenmevio.android.people.core;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.zenmevio.android.people.analytics.AnalyticsRequest;
import com.zenmevio.android.people.analytics.AnalyticsTask;
import com.zenmevio.android.people.constants.core.AnalyticsEventCategory;
import com.zenmevio.android.people.constants.core.AnalyticsType;
import com.zenmevio.android.people.preferences.PreferenceSystem;

import java.util.HashMap;
import java.util.Map;

import cydafen.com.library.log.VCMLog;
import cydafen.com.library.util.LibraryLogUtil;

/**
 * The app's process: sends the library's log to Android's log, loads the saved settings and sends
 * analytics events while the user allows them.
 */
public class ContactApplication extends Application {

    /**
     * Set when Android creates the application, before any widget or receiver runs.
     */
    public static ContactApplication instance;

    private Tracker tracker;

    public static ContactApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VCMLog.setVcmGenericLog(new LibraryLogUtil());
        PreferenceSystem.load(this);
    }

    /**
     * Sends one event off the calling thread; nothing is sent while analytics is turned off.
     */
    public void sendAnalyticsEvent(AnalyticsEventCategory category, String action) {
        if (PreferenceSystem.useAnalytics(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("&t", "event");
            params.put("&ec", category.toString());
            params.put("&ea", action);

            AnalyticsRequest request = new AnalyticsRequest();
            request.setTracker(getTracker());
            request.setAnalyticsType(AnalyticsType.DEFAULT);
            request.setParams(params);
            new AnalyticsTask().execute(request);
        }
    }

    private synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
