/*
 * Tells whether a cloud login is stored. The single shared instance reads the "access_token" entry
 * from the app's private "info" preferences, and a login counts only when that entry is present
 * and not empty.
 */
package com.briribex.android.noteledge.screen.kdancloud.controller;

import android.app.Activity;
import android.content.SharedPreferences;

import com.briribex.android.noteledge.MyApplication;

public class UserInfoController {

    private static UserInfoController ourInstance = new UserInfoController();

    public static UserInfoController getInstance() {
        return ourInstance;
    }

    /**
     * Runs when the class loads and builds ourInstance, so the application must already be
     * available by then.
     */
    private SharedPreferences sharedPreferences = MyApplication.getApplication().getSharedPreferences("info",
            Activity.MODE_PRIVATE);

    private UserInfoController() {
    }

    public Boolean isKdanCloudLogin() {
        String accessToken = sharedPreferences.getString("access_token", null);
        return accessToken != null && !accessToken.equals("");
    }
}
