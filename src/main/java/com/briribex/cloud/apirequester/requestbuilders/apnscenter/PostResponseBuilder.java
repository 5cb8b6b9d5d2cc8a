/*
 * Builds a JSON POST reporting that a push message was opened. It sends a flat object with
 * message_id, device_token, uuid and message_open_time to a URL from ApiConstants. The body is
 * built once in the constructor and getJsonFormatParameter only renders it. 400 is the only
 * declared error status.
 */
package com.briribex.cloud.apirequester.requestbuilders.apnscenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.JsonRequestBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.apnscenter.PostResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PostResponseBuilder extends JsonRequestBuilder {

    private JSONObject data = new JSONObject();

    /**
     * Any JSONException raised while building the body propagates to the caller instead of leaving
     * a partly filled builder in use.
     */
    public PostResponseBuilder(String aps_message_id,
            String device_token,
            String uuid,
            long open_ts) throws JSONException {

        data.put("message_id", aps_message_id);
        data.put("device_token", device_token);
        data.put("uuid", uuid);
        data.put("message_open_time", open_ts);
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_APNS_CENTER_POST_RESPONSE;
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PostResponseData();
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
