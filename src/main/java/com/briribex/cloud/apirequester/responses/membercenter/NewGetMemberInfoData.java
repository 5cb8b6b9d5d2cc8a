/*
 * Maps the nested member-info answer onto a tree of holder classes, Basic → Info → ProfileData →
 * IconInfo → IconUrl, one per JSON level. parseJson walks down the levels in order and stops at
 * the first one that is missing. Each holder therefore exists only when its own JSON object did,
 * and callers must null-check every getter on the way down. Leaf strings and the confirmed flag
 * are null when their key is absent.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * The signed-in member as the member centre keeps it: {"basic": {"info": {account, name, email,
 * confirmed, unconfirmed_email, "profile_data": {display_name, "icon_info": {"icon_url": {"100":
 * ..., "280": ...}}}}}}.
 */
public class NewGetMemberInfoData extends BaseKdanData {
    private Basic basic;

    @Override
    protected void parseJson(JSONObject json) {
        JSONObject basicJson = json.optJSONObject("basic");
        // Example: {"basic": {}} gives a non-null getBasic() but a null getInfo(), because basic
        // is created before "info" is looked up.
        if (basicJson == null) return;
        basic = new Basic();
        JSONObject infoJson = basicJson.optJSONObject("info");
        if (infoJson == null) return;
        Info info = basic.info = new Info();
        info.account = infoJson.optString("account", null);
        info.name = infoJson.optString("name", null);
        info.email = infoJson.optString("email", null);
        // has() keeps confirmed null when the key is missing. optBoolean alone would turn a
        // missing key into false and hide that the answer said nothing.
        info.confirmed = infoJson.has("confirmed") ? infoJson.optBoolean("confirmed") : null;
        info.unconfirmedEmail = infoJson.optString("unconfirmed_email", null);
        JSONObject profileJson = infoJson.optJSONObject("profile_data");
        // Account, name and e-mail are stored before this check, so a member without
        // "profile_data" still has them.
        if (profileJson == null) return;
        ProfileData profile = info.profileData = new ProfileData();
        profile.displayName = profileJson.optString("display_name", null);
        JSONObject iconInfoJson = profileJson.optJSONObject("icon_info");
        if (iconInfoJson == null) return;
        profile.iconInfo = new IconInfo();
        JSONObject iconUrlJson = iconInfoJson.optJSONObject("icon_url");
        if (iconUrlJson == null) return;
        // The two sizes are read independently. An "icon_url" holding only "100" gives get$100() a
        // value and get$280() null.
        IconUrl iconUrl = profile.iconInfo.iconUrl = new IconUrl();
        iconUrl.url100 = iconUrlJson.optString("100", null);
        iconUrl.url280 = iconUrlJson.optString("280", null);
    }

    public Basic getBasic() {
        return basic;
    }

    public static class Basic {
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    public static class Info {
        private String account;
        private String name;
        private String email;
        private Boolean confirmed;
        private String unconfirmedEmail;
        private ProfileData profileData;

        public String getAccount() {
            return account;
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

        public ProfileData getProfileData() {
            return profileData;
        }
    }

    public static class ProfileData {
        private String displayName;
        private IconInfo iconInfo;

        public String getDisplayName() {
            return displayName;
        }

        public IconInfo getIconInfo() {
            return iconInfo;
        }
    }

    public static class IconInfo {
        private IconUrl iconUrl;

        public IconUrl getIconUrl() {
            return iconUrl;
        }
    }

    /** The avatar's addresses by size in pixels. */
    public static class IconUrl {
        private String url100;
        private String url280;

        public String get$100() {
            return url100;
        }

        public String get$280() {
            return url280;
        }
    }
}
