package com.briribex.cloud.apirequester;

import com.briribex.cloud.Config;

/**
 * The request engine's server addresses (from {@link Config}, read when this class is first used)
 * and the app's ID at the servers.
 */
public final class ApiConstants {
    private static String appId = "noteledge";

    public static final String URL_DATA_CENTER_POST_START_UPLOAD_MISSION = Config.dataCenterUrl() + "v3/upload_missions";
    /** %s: the mission ID. */
    public static final String URL_DATA_CENTER_PUT_COMPLETE_UPLOAD_MISSION = Config.dataCenterUrl() + "v3/upload_missions/%s";

    private ApiConstants() {
    }

    public static String getAppId() {
        return appId;
    }
}
