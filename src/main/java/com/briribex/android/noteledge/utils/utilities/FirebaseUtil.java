package com.briribex.android.noteledge.utils.utilities;

import com.briribex.android.noteledge.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's Firebase Analytics and Remote Config instances. Remote Config is fetched and
 * activated on first use; until then, and for keys it lacks, its getters give their defaults.
 */
public class FirebaseUtil {

    private static FirebaseAnalytics firebaseAnalytics;

    private static FirebaseRemoteConfig firebaseRemoteConfig;

    public static synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getApplication());
        }
        return firebaseAnalytics;
    }

    public static synchronized FirebaseRemoteConfig getFirebaseRemoteConfig() {
        if (firebaseRemoteConfig == null) {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            firebaseRemoteConfig.fetchAndActivate();
        }
        return firebaseRemoteConfig;
    }
}
