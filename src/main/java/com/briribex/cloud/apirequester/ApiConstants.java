/*
 * Holds the request engine's endpoint URLs and the app's identity at the servers. Every URL is a
 * static final string built from Config's getters when this class is initialised, so it captures
 * ENV_DEV and the base URLs as they are at that moment; later changes to Config don't reach these
 * strings. The templates with %s are filled with String.format. The app ID and the client values
 * are private and read only through the getters at the end.
 */
package com.briribex.cloud.apirequester;

import com.briribex.cloud.Config;

/**
 * The request engine's server addresses (from {@link Config}, read when this class is first used)
 * and the app's ID at the servers.
 */
public final class ApiConstants {
    /**
     * Fixed, with no system property to override it, unlike the client ID and secret below.
     */
    private static String appId = "noteledge";
    /** The app's client at the member centre (old API): a setting, like the servers' addresses. */
    private static String clientId = System.getProperty("kdancloud.client_id", "noteledge-android");
    /**
     * Read once from a system property when the class is initialised.
     */
    private static String clientSecret = System.getProperty("kdancloud.client_secret", "");

    public static final String URL_DATA_CENTER_POST_START_UPLOAD_MISSION = Config.dataCenterUrl() + "v3/upload_missions";
    /** %s: the mission ID. */
    public static final String URL_DATA_CENTER_PUT_COMPLETE_UPLOAD_MISSION = Config.dataCenterUrl() + "v3/upload_missions/%s";

    /**
     * These v4 member-centre paths live beside the v3 ones below, under the same member/ base.
     */
    public static final String URL_MEMBER_CENTER_POST_FORGOT_PASSWORD = Config.memberCenterUrl() + "v4/members/password/forgot";
    public static final String URL_MEMBER_CENTER_POST_UPDATE_MEMBER_INFO = Config.memberCenterUrl() + "v4/members/me";
    public static final String URL_APNS_CENTER_POST_RESPONSE = Config.apnsCenterUrl() + "v1/responses";

    // The old member centre API (v3) of the account screens of the other version; the token
    // refresh is the OAuth token address, the confirmation mail v4's.
    public static final String URL_MEMBER_CENTER_POST_MEMBER_SIGH_IN = Config.memberCenterUrl() + "v3/members/sign_in";
    public static final String URL_MEMBER_CENTER_POST_REGISTOR_MEMBER = Config.memberCenterUrl() + "v3/members";
    /**
     * Unlike the other paths, this one has no version segment: it is the OAuth token path under
     * member/.
     */
    public static final String URL_MEMBER_CENTER_POST_REFRESH_TOKEN = Config.memberCenterUrl() + "oauth/token";
    public static final String URL_MEMBER_CENTER_GET_MEMBER_INFO = Config.memberCenterUrl() + "v3/members/info";
    public static final String URL_MEMBER_CENTER_POST_SEND_CONFIRMATION = Config.memberCenterUrl() + "v4/members/me/confirmation";
    public static final String URL_MEMBER_CENTER_POST_FACEBOOK_SIGN_IN = Config.memberCenterUrl() + "v3/members/facebook/sign_in";
    public static final String URL_MEMBER_CENTER_POST_FACEBOOK_SIGN_UP = Config.memberCenterUrl() + "v3/members/facebook/sign_up";
    public static final String URL_MEMBER_CENTER_POST_FACEBOOK_BINDING = Config.memberCenterUrl() + "v3/members/facebook/binding";
    public static final String URL_MEMBER_CENTER_GET_DEFAULT_ICON_INFO = Config.memberCenterUrl() + "v3/default_icons";
    public static final String URL_MEMBER_CENTER_GET_USER_ICON_UPLOAD_LINK = Config.memberCenterUrl() + "v3/members/icon_upload_link";
    public static final String URL_MEMBER_CENTER_PUT_SET_DEFAULT_ICON = Config.memberCenterUrl() + "v3/members/default_icon";

    // The old data centre API.
    public static final String URL_DATA_CENTER_GET_USER_INFO = Config.dataCenterUrl() + "v3/user/info";
    /**
     * The app-file paths below all sit under v1 of the data base, while the user info above is
     * under v3.
     */
    public static final String URL_DATA_CENTER_GET_BUCKET_FILE_LIST = Config.dataCenterUrl() + "v1/app_files/list";
    public static final String URL_DATA_CENTER_GET_PROJECT_OBJECTS_LIST = Config.dataCenterUrl() + "v1/app_files/objects";
    public static final String URL_DATA_CENTER_GET_CONVERTED_FILE_LIST = Config.dataCenterUrl() + "v1/converted_files/list";
    /**
     * The GET and DELETE for download links use the same URL, and only the builder's HTTP method
     * tells them apart.
     */
    public static final String URL_DATA_CENTER_GET_DOWNLOAD_LINK = Config.dataCenterUrl() + "v1/download_links";
    public static final String URL_DATA_CENTER_DELETE_DOWNLOAD_LINK = Config.dataCenterUrl() + "v1/download_links";
    /**
     * Share links are listed under the download-links path, not under a share path of their own.
     */
    public static final String URL_DATA_CENTER_GET_SHARE_LINK = Config.dataCenterUrl() + "v1/download_links/list";
    public static final String URL_DATA_CENTER_DELETE_TARGET_FILE = Config.dataCenterUrl() + "v1/app_files";
    public static final String URL_DATA_CENTER_GET_FILE_ACCESS_CREDENTIALS = Config.dataCenterUrl() + "v1/file_access_credentials";
    public static final String URL_DATA_CENTER_GET_TARGET_FOLDER_INFO = Config.dataCenterUrl() + "v1/folder_info";
    /**
     * The ad paths form their own sub-tree under v1.
     */
    public static final String URL_DATA_CENTER_AD_DELETE_VERSION_FILES = Config.dataCenterUrl() + "v1/ad/version_files";
    /** %s: the mission ID. */
    public static final String URL_DATA_CENTER_AD_PUT_FINISH_MISSION = Config.dataCenterUrl() + "v1/ad/missions/finish_mission/%s";
    /**
     * The data-source calls mirror the app-file ones above (credentials, info, links) under their
     * own v1 paths.
     */
    public static final String URL_DATA_CENTER_DATASOURCE_GET_FILE_ACCESS_CREDENTIALS = Config.dataCenterUrl() + "v1/data_source_access_credentials";
    public static final String URL_DATA_CENTER_DATASOURCE_GET_FILE_INFO = Config.dataCenterUrl() + "v1/data_source_info";
    public static final String URL_DATA_CENTER_DATASOURCE_GET_DATA_SOURCE_LINK = Config.dataCenterUrl() + "v1/data_source_links";
    /**
     * The PDF move path is its own v1 sub-tree.
     */
    public static final String URL_DATA_CENTER_PDF_PUT_MOVE_S3_FILE = Config.dataCenterUrl() + "v1/pdf/move_s3_file";

    // The old IAP centre API.
    public static final String URL_IAP_CENTER_GET_SERVICES = Config.iapCenterUrl() + "v3/services";
    /**
     * Both IAP paths are v3 under the iap/ base.
     */
    public static final String URL_IAP_CENTER_POST_PLAY_STORE_INFO_SECOND_VERIFICATION = Config.iapCenterUrl() + "v3/google_play/second_verification";

    // The push centre: this device's registration.
    public static final String URL_APNS_CENTER_POST_USER = Config.apnsCenterUrl() + "v1/users";

    /**
     * Cannot be instantiated: everything here is static.
     */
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
