/*
 * A plain holder for the profile page, filled through setters and read through getters with no
 * checks or conversion. The default avatars stay as the raw JSON array, so each entry's key and
 * addresses must be read out of the array by whoever uses it.
 */
package com.briribex.cloud.model;

import org.json.JSONArray;

/**
 * What the profile page shows: the member's avatar and display name, and the default avatars to
 * choose from (one-key objects "icon1", "icon2", ... with their addresses by size).
 */
public class ProfileInfoBean {
    private String avatarUrl;
    private String displayName;
    private JSONArray defaultAvatars;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public JSONArray getDefaultAvatars() {
        return defaultAvatars;
    }

    public void setDefaultAvatars(JSONArray defaultAvatars) {
        this.defaultAvatars = defaultAvatars;
    }
}
