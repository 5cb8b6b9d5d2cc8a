package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * A member made for a Facebook account, signed in: the member's tokens and name.
 */
public class PostFacebookSignUpData extends BaseKdanData {
    private String accessToken;
    private String tokenType;
    private String refreshToken;
    private Long expiresIn;
    private String name;

    @Override
    protected void parseJson(JSONObject json) {
        accessToken = json.optString("access_token", null);
        tokenType = json.optString("token_type", null);
        refreshToken = json.optString("refresh_token", null);
        expiresIn = json.has("expires_in") ? json.optLong("expires_in") : null;
        name = json.optString("name", null);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getName() {
        return name;
    }
}
