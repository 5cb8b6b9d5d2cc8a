/*
 * Reads a flat sign-in answer into the token, profile and confirmation fields. Registration and
 * the Facebook sign-in and sign-up answers reuse it by extending this class. Every field is null
 * when its key is absent, so callers can tell a missing value from a zero or false one.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * A member signed in with e-mail and password: the member's tokens, name, e-mail and whether it
 * is confirmed.
 */
public class PostMemberSignInData extends BaseKdanData {
    private String accessToken;
    private String tokenType;
    private String refreshToken;
    /**
     * Boxed, so a missing lifetime can stay null instead of becoming 0.
     */
    private Long expiresIn;
    private String name;
    private String email;
    private Boolean confirmed;
    private String unconfirmedEmail;

    @Override
    protected void parseJson(JSONObject json) {
        accessToken = json.optString("access_token", null);
        tokenType = json.optString("token_type", null);
        refreshToken = json.optString("refresh_token", null);
        // The has() guards here and for "confirmed" keep both fields null when their keys are
        // missing. optLong and optBoolean alone would return 0 and false.
        expiresIn = json.has("expires_in") ? json.optLong("expires_in") : null;
        name = json.optString("name", null);
        email = json.optString("email", null);
        confirmed = json.has("confirmed") ? json.optBoolean("confirmed") : null;
        unconfirmedEmail = json.optString("unconfirmed_email", null);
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

    public String getEmail() {
        return email;
    }

    public Boolean isConfirmed() {
        return confirmed;
    }

    public String getUnconfirmedEmail() {
        return unconfirmedEmail;
    }
}
