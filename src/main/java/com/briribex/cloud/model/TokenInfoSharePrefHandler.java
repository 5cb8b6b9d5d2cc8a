/*
 * Keeps the access token, token type, expiry time, refresh token and an account-bind flag in a
 * SharedPreferences file named by the first getInstance caller, through one process-wide instance.
 * Each setter commits at once. The getters fall back to "", 0 or false when a key was never
 * written.
 */
package com.briribex.cloud.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Token Info
 */
@Deprecated
public class TokenInfoSharePrefHandler {
    public static final String ACCESS_TOKEN = "access_token";
    public static final String TOKEN_TYPE = "token_type";
    public static final String EXPIRES_IN = "expires_in";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String ACCOUNT_BIND = "account_bind";

    private static TokenInfoSharePrefHandler instance = null;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public static TokenInfoSharePrefHandler getInstance(Context context, String userInfoPreferencesName) {
        // Later calls return the first instance and ignore their arguments.
        if (instance == null) {
            synchronized (TokenInfoSharePrefHandler.class) {
                if (instance == null)
                    instance = new TokenInfoSharePrefHandler(context, userInfoPreferencesName);
            }
        }
        return instance;
    }

    /**
     * Builds the single editor that every setter reuses.
     */
    private TokenInfoSharePrefHandler(Context context, String tokenInfoPrefsName) {
        sharedPreferences = context.getSharedPreferences(tokenInfoPrefsName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * setAccessToken
     */
    public void setAccessToken(String accessToken) {
        editor.putString(TokenInfoSharePrefHandler.ACCESS_TOKEN, accessToken).commit();
    }

    public String getAccessToken() {
        return sharedPreferences.getString(TokenInfoSharePrefHandler.ACCESS_TOKEN, "");
    }

    /**
     * setTokenType
     */
    public void setTokenType(String token_type) {
        editor.putString(TokenInfoSharePrefHandler.TOKEN_TYPE, token_type).commit();
    }

    public String getTokenType() {
        return sharedPreferences.getString(TokenInfoSharePrefHandler.TOKEN_TYPE, "");
    }

    /**
     * setExpiresIn
     *
     * @param expiresin is second
     */
    public void setExpiresIn(Long expiresin) {
        // Stores an absolute time in epoch milliseconds, not the duration: expiresin 3600 at time
        // T stores T + 3,600,000. A null argument fails on unboxing before anything is written.
        editor.putLong(TokenInfoSharePrefHandler.EXPIRES_IN, System.currentTimeMillis() + expiresin * 1000).commit();
    }

    public Long getExpiresIn() {
        // Returns 0 when no expiry was ever stored, which is earlier than any current
        // System.currentTimeMillis value.
        return sharedPreferences.getLong(TokenInfoSharePrefHandler.EXPIRES_IN, 0);
    }

    /**
     * setRefreshToken
     */
    public void setRefreshToken(String refresh_token) {
        editor.putString(TokenInfoSharePrefHandler.REFRESH_TOKEN, refresh_token).commit();
    }

    public String getRefreshToken() {
        return sharedPreferences.getString(TokenInfoSharePrefHandler.REFRESH_TOKEN, "");
    }

    /**
     * setAccountBind
     */
    public void setAccountBind(boolean isAccountBind) {
        editor.putBoolean(TokenInfoSharePrefHandler.ACCOUNT_BIND, isAccountBind).commit();
    }

    public boolean getAccountBind() {
        return sharedPreferences.getBoolean(TokenInfoSharePrefHandler.ACCOUNT_BIND, false);
    }
}
