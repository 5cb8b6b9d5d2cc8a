/*
 * Builds a JSON POST that registers a device for push messages, wrapping the device fields in a
 * "user" object at the top of the body. The constructor builds and stores that body and logs a
 * token-free rendering of it. getJsonFormatParameter then renders the stored object. 400 is the
 * only declared error status.
 */
package com.briribex.cloud.apirequester.requestbuilders.apnscenter;

import android.util.Log;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.JsonRequestBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.apnscenter.PostUserData;

import org.json.JSONException;
import org.json.JSONObject;

public class PostUserDeviceBuilder extends JsonRequestBuilder {

    JSONObject data;

    String TAG = "PostUserDeviceBuilder";

    public PostUserDeviceBuilder(
            String udid,
            String bundle_id,
            String device_lang,
            int zone,
            boolean is_pushable,
            String app_version,
            String cloud_access_token) throws JSONException {

        JSONObject user = new JSONObject();
        user.put("id", udid);
        user.put("app_id", bundle_id);
        user.put("device_lang", device_lang);
        user.put("timezone_offset", zone);
        user.put("is_pushable", is_pushable);
        user.put("app_version", app_version);
        // The token key is added only when a token is given, so a null token leaves access_token
        // out of the body entirely.
        if (cloud_access_token != null)
            user.put("access_token", cloud_access_token);
        user.put("platform", "android");

        data = new JSONObject();
        data.put("user", user);

        // Log a copy without the access token
        JSONObject loggedUser = new JSONObject(user.toString());
        // Reparsing user's text gives an independent object, so removing the token here leaves the
        // body held in data untouched. Removing it from user itself would strip the token from the
        // request too.
        loggedUser.remove("access_token");
        Log.d(TAG, "PostUserDeviceBuilder: " + new JSONObject().put("user", loggedUser).toString());
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_APNS_CENTER_POST_USER;
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PostUserData();
    }

    @Override
    public String getJsonFormatParameter() {
        return data.toString();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] { 400 };
    }
}
