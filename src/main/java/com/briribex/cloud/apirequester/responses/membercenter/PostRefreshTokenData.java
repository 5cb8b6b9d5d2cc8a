/*
 * Reads a refresh answer into the new access token, the next refresh token (returned by
 * getRefreshToke) and the access token's lifetime.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * New tokens for a refresh token: the access token, the next refresh token and the access token's
 * lifetime in seconds.
 */
public class PostRefreshTokenData extends BaseKdanData {
    private String accessToken;
    private String refreshToken;
    private long expiresIn;

    @Override
    protected void parseJson(JSONObject json) {
        accessToken = json.optString("access_token", null);
        refreshToken = json.optString("refresh_token", null);
        // expiresIn is a primitive long, so a missing "expires_in" reads as 0 here. In the sign-in
        // answer the same key stays null.
        expiresIn = json.optLong("expires_in");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToke() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
