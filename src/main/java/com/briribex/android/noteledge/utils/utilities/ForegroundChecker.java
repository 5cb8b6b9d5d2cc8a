/*
 * A single listener registered on the Application adds one for every activity start and subtracts
 * one for every stop. Because a new activity starts before the old one stops, the count stays
 * above zero while the user moves between activities.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities (more than none: the app is in the foreground), from the
 * activity lifecycle callbacks of the application. init is called once from the application's
 * onCreate.
 */
public class ForegroundChecker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundChecker instance;

    private int startedActivities = 0;

    public static ForegroundChecker init(Application application) {
        // The null check makes repeated calls return the same instance without registering it
        // again, which would count every start twice.
        if (instance == null) {
            instance = new ForegroundChecker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Floors the count at zero, so a stop with no counted start, such as one for an activity
        // started before registration, cannot make it negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
