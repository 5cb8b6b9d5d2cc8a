/*
 * Persists member profile fields in one private SharedPreferences file, one key per field, through
 * a single shared instance. Each setter puts a value on the shared editor and commits it at once.
 * Each getter reads the file directly, falling back to an empty string, false, or the current time
 * for the temp icon timestamp.
 */
package com.briribex.cloud.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

@Deprecated
public class MemberInfoSharePreHandler {

    private static MemberInfoSharePreHandler instance;
    private SharedPreferences sharedPreferences;
    /**
     * One Editor serves every setter. Each put is followed by commit(), which writes synchronously
     * on the calling thread, so no change stays pending between calls; the boolean result of
     * commit is ignored.
     */
    private SharedPreferences.Editor editor;

    /**
     * These strings are the preference keys, so renaming one strands the values already saved
     * under the old key.
     */
    public static final String ACCOUNT = "account";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String CONFIRMED = "confirmed";
    public static final String UNCONFIRMED_EMAIL = "unconfirmed_email";
    public static final String ICON_100PX_URL = "icon_100px_url";
    public static final String ICON_280PX_URL = "icon_280px_url";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DEFAULT_ICON_LIST = "default_icon_list";
    public static final String TEMP_ICON_URI = "temp_icon_uri";
    public static final String TEMP_ICON_TIMESTAMP = "temp_icon_timestamp";

    /**
     * Only the first call creates the instance; later calls return it whatever name they pass, so
     * the first caller's name decides which preference file every caller uses. The context is used
     * only to open the preferences and is not kept.
     */
    public static MemberInfoSharePreHandler getInstance(Context context,String sharedPreferencesName) {

        if (instance == null) {
            synchronized (MemberInfoSharePreHandler.class) {
                if (instance == null) {
                    instance = new MemberInfoSharePreHandler(context,sharedPreferencesName);
                }
            }
        }
        return instance;
    }

    private MemberInfoSharePreHandler(Context context, String sharedPreferencesName) {
        this.sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    public void setAccount(String account) {
        editor.putString(ACCOUNT, account).commit();
    }

    public String getAccount() {
        return sharedPreferences.getString(ACCOUNT, "");
    }

    public void setName(String name) {
        editor.putString(NAME, name).commit();
    }

    public String getName() {
        return sharedPreferences.getString(NAME, "");
    }

    public void setEmail(String email) {
        editor.putString(EMAIL, email).commit();
    }

    public String getEmail() {
        return sharedPreferences.getString(EMAIL, "");
    }

    public void setConfirmed(Boolean confirmed) {
        // A null Boolean is unboxed for putBoolean and throws NullPointerException before anything
        // is written.
        editor.putBoolean(CONFIRMED, confirmed).commit();
    }

    public Boolean getConfirmed() {
        return sharedPreferences.getBoolean(CONFIRMED, false);
    }

    public void setUnconfirmedEmail(String unconfirmedEmail) {
        editor.putString(UNCONFIRMED_EMAIL, unconfirmedEmail).commit();
    }

    public String getUnconfirmedEmail() {
        return sharedPreferences.getString(UNCONFIRMED_EMAIL, "");
    }

    public void setDisplayName(String displayName) {
        editor.putString(DISPLAY_NAME, displayName).commit();
    }

    public String getDisplayName() {
        return sharedPreferences.getString(DISPLAY_NAME, "");
    }

    public void setIcon100pxUrl(String icon100pxUrl) {
        editor.putString(ICON_100PX_URL, icon100pxUrl).commit();
    }

    public String getIcon100pxUrl() {
        return sharedPreferences.getString(ICON_100PX_URL, "");
    }

    public void setIcon280pxUrl(String icon280pxUrl) {
        editor.putString(ICON_280PX_URL, icon280pxUrl).commit();
    }

    public String getIcon280pxUrl() {
        return sharedPreferences.getString(ICON_280PX_URL, "");
    }

    public void setDefaultIconList(JSONArray defaultIconList) {
        // A null array throws NullPointerException on toString.
        editor.putString(DEFAULT_ICON_LIST, defaultIconList.toString()).commit();
    }

    public String getDefaultIconList(){
        return sharedPreferences.getString(DEFAULT_ICON_LIST, "");
    }

    public void setTempIconUri(String tempIconUri) {
        editor.putString(TEMP_ICON_URI, tempIconUri).commit();
    }

    public String getTempIconUri() {
        return sharedPreferences.getString(TEMP_ICON_URI, "");
    }

    public void setTempIconTimeStamp(long tempIconTimeStamp) {
        editor.putLong(TEMP_ICON_TIMESTAMP, tempIconTimeStamp).commit();
    }

    public Long getTempIconTimeStamp() {
        // With nothing stored, the default is the current time, not zero, so an unset timestamp
        // reads as now.
        return sharedPreferences.getLong(TEMP_ICON_TIMESTAMP, System.currentTimeMillis());
    }
}
