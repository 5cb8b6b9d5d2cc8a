/*
 * Reads the member from the answer's nested "data" object, not from the top level, into name,
 * e-mail, the confirmation flag and the pending e-mail.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * The answer to a member-info update: the member as the server now keeps it (name, e-mail,
 * whether it is confirmed, an e-mail change not yet confirmed).
 */
public class PostUpdateMemberInfoData extends BaseKdanData {
    private String name;
    private String email;
    private Boolean confirmed;
    private String unconfirmedEmail;

    @Override
    protected void parseJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Without a "data" object all four fields stay null. That looks the same as a "data"
        // object that lacks every key.
        if (data == null) return;
        name = data.optString("name", null);
        email = data.optString("email", null);
        // null means the key was missing. Any value present goes through optBoolean.
        confirmed = data.has("confirmed") ? data.optBoolean("confirmed") : null;
        unconfirmedEmail = data.optString("unconfirmed_email", null);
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
