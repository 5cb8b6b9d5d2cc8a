/*
 * Stores a flavor name in a private SharedPreferences file through a lazily created singleton.
 * init() writes the fixed value cameraEnabledProduction when the key is empty or absent.
 * getFlavor() reads the value back with that same name as its default, so it returns that name
 * even before init runs.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class FlavorManager {
    public static final String CLOUD_FLAVOR = "cloud";
    public static final String SAMSUNG_FLAVOR = "samsung";
    private static final String FLAVOR_PREF_KEY = "flavor";
    private static final String FLAVOR_KEY = "flavor_key";
    private static FlavorManager instance;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private FlavorManager(Context context) {
        sharedPreferences = context.getSharedPreferences(FLAVOR_PREF_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing first callers from both constructing it. The Context passed on
     * later calls is ignored.
     */
    public static FlavorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FlavorManager.class) {
                if (instance == null) {
                    instance = new FlavorManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        String flavor = sharedPreferences.getString(FLAVOR_KEY, "");
        if (flavor.equals("")) {
            setFlavor();
        }
    }

    private void setFlavor() {
        editor.putString(FLAVOR_KEY, "cameraEnabledProduction")
              .apply();
    }

    public String getFlavor() {
        return sharedPreferences.getString(FLAVOR_KEY, "cameraEnabledProduction");
    }
}
