package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker, which is not served here. It sends nothing: each hit is
 * written to Android's log under the tag "Tracker", with the screen name and location set before it.
 */
public class Tracker {

    private String location;
    private String screenName;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", String.format("screen=%s location=%s %s", screenName, location, params));
    }
}
