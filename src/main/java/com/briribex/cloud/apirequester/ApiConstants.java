package com.briribex.cloud.apirequester;

import com.briribex.cloud.Config;

/**
 * The request engine's server addresses (from {@link Config}, read when this class is first used)
 * and the app's ID at the servers.
 */
public final class ApiConstants {
    private static String appId = "noteledge";
    /** The app's client at the member centre (old API): a setting, like the servers' addresses. */
    private static String clientId = System.getProperty("kdancloud.client_id", "noteledge-android");
    private static String clientSecret = System.getProperty("kdancloud.client_secret", "");

    public static final String URL_DATA_CENTER_POST_START_UPLOAD_MISSION = Config.dataCenterUrl() + "v3/upload_missions";
    /** %s: the mission ID. */
    public static final String URL_DATA_CENTER_PUT_COMPLETE_UPLOAD_MISSION = Config.dataCenterUrl() + "v3/upload_missions/%s";

    public static final String URL_MEMBER_CENTER_POST_FORGOT_PASSWORD = Config.memberCenterUrl() + "v4/members/password/forgot";
    public static final String URL_MEMBER_CENTER_POST_UPDATE_MEMBER_INFO = Config.memberCenterUrl() + "v4/members/me";
    public static final String URL_APNS_CENTER_POST_RESPONSE = Config.apnsCenterUrl() + "v1/responses";

    private ApiConstants() {
    }

    public static String getAppId() {
        return appId;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }
}
