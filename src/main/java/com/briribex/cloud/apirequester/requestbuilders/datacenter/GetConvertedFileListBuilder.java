/*
 * Sets up a GET request for the list of converted files, with only the access token and app id as
 * fields. It has no optional setters, so the form map is complete once either constructor returns.
 * The getters give the URL, the expected 401 and an empty GetConvertedFileListData.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetConvertedFileListData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetConvertedFileListBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> encodedFormData;

    {
        encodedFormData = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     */
    public GetConvertedFileListBuilder(String accessToken){
        encodedFormData.put("access_token", accessToken);
        // The current app id from ApiConstants is copied into the map here, so the request uses
        // the value present at construction.
        encodedFormData.put("app_id", ApiConstants.getAppId());
    }

    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     */
    @Deprecated
    public GetConvertedFileListBuilder(String accessToken, String appId){
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", appId);
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_GET_CONVERTED_FILE_LIST;
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetConvertedFileListData();
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {HttpURLConnection.HTTP_UNAUTHORIZED};
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
