/*
 * Forms a GET request for user info in the data center, carrying only the access token and app id.
 * The form map is complete after construction. The one-line getters supply the URL, the empty
 * GetUserInfoData, the map itself and 401 as the expected error.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetUserInfoBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> simpleEncodeFormData;

    {
        simpleEncodeFormData = new HashMap<>();
    }


    /**
     * @param accessToken ex: <access_token>
     */
    public GetUserInfoBuilder(String accessToken){
        simpleEncodeFormData.put("access_token", accessToken);
        // The app id comes from ApiConstants here, while the deprecated constructor below takes it
        // as an argument.
        simpleEncodeFormData.put("app_id", ApiConstants.getAppId());
    }

    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     */
    @Deprecated
    public GetUserInfoBuilder(String accessToken, String appId){
        simpleEncodeFormData.put("access_token", accessToken);
        simpleEncodeFormData.put("app_id", appId);
    }

    @Override
    public String getRequestBaseUrl() { return ApiConstants.URL_DATA_CENTER_GET_USER_INFO; }

    @Override
    public BaseKdanData getEmptyData() { return new GetUserInfoData(); }

    /**
     * This returns the live map, so caller edits change this request.
     */
    @Override
    public HashMap<String, String> getEncodedFormMap() { return simpleEncodeFormData; }

    @Override
    public int[] getPossibleErrorHttpCodeList() { return new int[]{HttpURLConnection.HTTP_UNAUTHORIZED}; }

    @Override
    public String getRequestMethod() { return "GET"; }
}
