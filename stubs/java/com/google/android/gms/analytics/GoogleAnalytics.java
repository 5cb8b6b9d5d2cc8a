/*
 * Stand-in for Google Analytics v4 for Android (com.google.android.gms.analytics), whose classes
 * no registry serves any more. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /**
     * The tracker's settings live in an XML resource; only its tracking id is read here.
     */
    public Tracker newTracker(int configResId) {
        // Only the resource's entry name is used; the library parses that XML for the tracker's
        // settings.
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
