/*
 * Adds the top-level "unbind" flag to the e-mail sign-in fields, so one object carries both the
 * tokens and the binding state.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import org.json.JSONObject;

/**
 * A member signed in with a Facebook account: what an e-mail sign-in answers, and whether the
 * Facebook account is not yet bound to an e-mail account ("unbind").
 */
public class PostFacebookSignInData extends PostMemberSignInData {
    private boolean unbind;

    @Override
    protected void parseJson(JSONObject json) {
        // The parent parses first, so every sign-in field is filled before unbind. A missing
        // "unbind" reads as false.
        super.parseJson(json);
        unbind = json.optBoolean("unbind");
    }

    public String getUnconfirmEmail() {
        return getUnconfirmedEmail();
    }

    public boolean isUnbind() {
        return unbind;
    }
}
