/*
 * Gives access to one private SharedPreferences file for the app, either as the preferences object
 * or as a fresh editor.
 */
package com.briribex.kdanbrushlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
    public final static String KEY_FIST_TIME = "KEY_FIST_TIME";
    private static final String PREFS_NAME = "singertrain.pref";

    public static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Edits made through this editor take effect only after apply or commit.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getSharePreference(context).edit();
    }


}
