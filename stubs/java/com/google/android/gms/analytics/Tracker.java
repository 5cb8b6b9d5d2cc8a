/*
 * Stand-in for Google Analytics v4's Tracker (see GoogleAnalytics.java): hits are written to the
 * log instead of being sent. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GATracker";

    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, name + " " + hit);
    }
}
