/*
 * Keeps the default-icon list exactly as returned, leaving the per-icon keys and sizes to the
 * caller.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The default avatars a member may choose: a list of one-key objects ("icon1", "icon2", ...), each
 * with the image addresses by size ({"url": {"100": ..., "280": ...}}).
 */
public class GetDefaultIconInfoData extends BaseKdanData {
    private JSONArray defaultIcons;

    @Override
    protected void parseJson(JSONObject json) {
        // Stored as the raw array without parsing, and it is null when the key is missing or not
        // an array.
        defaultIcons = json.optJSONArray("default_icons");
    }

    public JSONArray getDefaultIcons() {
        return defaultIcons;
    }
}
