/*
 * Creates the Analytics and Remote Config instances lazily behind synchronized getters, so
 * concurrent first calls build only one of each. The Analytics instance needs the application
 * object from MyApplication, which must therefore exist before the first call. The first Remote
 * Config call registers the in-code defaults and then starts a fetch-and-activate it does not wait
 * for. Values read right after that call come from the defaults or from an earlier activated
 * fetch.
 */
package com.briribex.android.noteledge.utils.utilities;

import com.briribex.android.noteledge.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Firebase Analytics and Remote Config instances. Remote Config is fetched and
 * activated on first use; until then, and for keys it lacks, its getters give the defaults set
 * here.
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
            // Defaults are registered before the fetch starts so every key has a value even if the
            // fetch fails; both calls return at once without waiting.
            firebaseRemoteConfig.setDefaultsAsync(getRemoteConfigDefaults());
            firebaseRemoteConfig.fetchAndActivate();
        }
        return firebaseRemoteConfig;
    }

    private static Map<String, Object> getRemoteConfigDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        // Full-screen Dash2 promotion: first shown 2 days after the first visit of the target
        // screen, then every 2 days until the user has left it 3 times without a click.
        defaults.put("dash2_ad_enable", true);
        // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. The L suffix makes the product a long, so it
        // cannot overflow int arithmetic, and the default is stored as a Long.
        defaults.put("dash2_ad_first_show_in_target_interval", 2L * 24 * 60 * 60 * 1000);
        defaults.put("dash2_ad_routine_show_in_target_interval", 2L * 24 * 60 * 60 * 1000);
        // Kept as a Long like the intervals, so the default has the same type as the other numeric
        // keys.
        defaults.put("dash2_ad_mat_times_leave_directly_in_target", 3L);
        defaults.put("dash2_ad_url", "");
        // Home cards: no remote cards and no remote order until the console sends them.
        defaults.put("remote_card_list", "");
        defaults.put("remote_card_order_list", "");
        defaults.put("creative_store_card", "");
        defaults.put("enable_black_friday_card_2022", false);
        // Account deletion page
        defaults.put("delete_account_enable", false);
        defaults.put("delete_account_url", "");
        return defaults;
    }
}
