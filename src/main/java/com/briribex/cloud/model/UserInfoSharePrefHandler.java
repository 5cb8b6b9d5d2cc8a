/*
 * Keeps the user's total storage, used storage and a folder name in a SharedPreferences file named
 * by the first getInstance caller, behind one process-wide instance. Setters commit immediately,
 * and getters return 0 or "" for keys never written.
 */
package com.briribex.cloud.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User Info
 */
@Deprecated
public class UserInfoSharePrefHandler {
    public static final String FULL_STORAGE = "full_storage";
    public static final String USED_STORAGE = "used_storage";
    public static final String USER_FOLDER_NAME = "user_folder_name";

    private static UserInfoSharePrefHandler instance = null;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private UserInfoSharePrefHandler(Context context, String userInfoPreferencesName) {
        sharedPreferences = context.getSharedPreferences(userInfoPreferencesName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static UserInfoSharePrefHandler getInstance(Context context, String userInfoPreferencesName) {
        // The first call fixes the file; the context and name passed on later calls are ignored.
        if (instance == null) {
            synchronized (UserInfoSharePrefHandler.class) {
                if (instance == null)
                    instance = new UserInfoSharePrefHandler(context, userInfoPreferencesName);
            }
        }
        return instance;
    }

    /**
     * setFullStorage
     */
    public void setFullStorage(Long full_storage) {
        // The Long is unboxed for putLong, so null throws NullPointerException and nothing is
        // stored.
        editor.putLong(UserInfoSharePrefHandler.FULL_STORAGE, full_storage).commit();
    }

    public Long getFullStorage() {
        // Returns 0 both when the value is unset and when 0 was stored, so callers cannot tell the
        // two apart here.
        return sharedPreferences.getLong(UserInfoSharePrefHandler.FULL_STORAGE, 0);
    }

    /**
     * setUsedStorage
     */
    public void setUsedStorage(Long used_storage) {
        editor.putLong(UserInfoSharePrefHandler.USED_STORAGE, used_storage).commit();
    }

    public Long getUsedStorage() {
        return sharedPreferences.getLong(UserInfoSharePrefHandler.USED_STORAGE, 0);
    }

    /**
     * setUserFolderName
     */
    public void setUserFolderName(String userFolderName) {
        editor.putString(UserInfoSharePrefHandler.USER_FOLDER_NAME, userFolderName).commit();
    }

    public String getUserFolderName() {
        return sharedPreferences.getString(UserInfoSharePrefHandler.USER_FOLDER_NAME, "");
    }
}
