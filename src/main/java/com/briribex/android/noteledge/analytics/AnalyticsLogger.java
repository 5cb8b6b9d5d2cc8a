/*
 * Records app-open, screen-view, sign-up and login events through Firebase Analytics. A lazily
 * created single instance holds the FirebaseAnalytics handle, which the private constructor
 * fetches once from FirebaseUtil. Every log method builds a fresh Bundle of parameters and passes
 * it with an event name to that shared handle.
 */
package com.briribex.android.noteledge.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briribex.android.noteledge.utils.utilities.FirebaseUtil;

/**
 * Use Firebase Analytics to log user behavior.
 */
public class AnalyticsLogger {
    /**
     * Shared instance, created on the first getLogger call and returned on every later call.
     */
    private static AnalyticsLogger logger;
    private FirebaseAnalytics mFirebaseAnalytics;

    public enum Screen {
        /**
         * Each constant's name() is sent as the item name exactly as written, so renaming a
         * constant changes the logged value.
         */
        page_manager, editor, project_mamanger, login, register, cloud_manager
    }

    public static AnalyticsLogger getLogger() {
        if (logger == null) {
            logger = new AnalyticsLogger();
        }
        return logger;
    }

    private AnalyticsLogger() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseUtil.getFirebaseAnalytics();
        }
    }


    public void logOpenApp() {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("app_open", bundle);
    }

    public void logScreen(Screen screen) {
        Bundle bundle = new Bundle();
        // Screen views are logged as standard VIEW_ITEM events; for example, Screen.editor gives
        // the item name "editor".
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screen.name());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void logScreen(Screen screen, String fragment) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screen.name());
        // This extra custom "fragment" parameter is the only difference from the one-argument
        // overload.
        bundle.putString("fragment", fragment);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    /**
     * Log a Register event.
     */
    public void logRegister(String value) {
        Bundle bundle = new Bundle();
        // The caller's string goes under a custom "value" key, while the event name is the
        // standard SIGN_UP.
        bundle.putString("value", value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    /**
     * Log a Login event.
     */
    public void logLoggedIn(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }


}
