// Stand-in for Google Analytics (play-services-analytics): only what this app calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {
    private final String name;
    private String screenName;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(params);
        if (screenName != null) {
            hit.put("screen", screenName);
        }
        // Logs the hit instead of sending it, unlike the library's Tracker.
        Log.i(GoogleAnalytics.TAG, name + " " + hit);
    }
}
