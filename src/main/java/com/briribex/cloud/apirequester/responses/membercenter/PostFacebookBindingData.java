/*
 * Keeps only the top-level "name" of the binding answer; name is null when the key is absent.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * A Facebook account bound to the signed-in member: the member's name.
 */
public class PostFacebookBindingData extends BaseKdanData {
    private String name;

    @Override
    protected void parseJson(JSONObject json) {
        name = json.optString("name", null);
    }

    public String getName() {
        return name;
    }
}
