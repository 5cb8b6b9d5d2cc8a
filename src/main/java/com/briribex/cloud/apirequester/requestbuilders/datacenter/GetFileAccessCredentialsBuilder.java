/*
 * Gathers the form fields for a GET request for file access credentials in the data center,
 * sending just the access token and app id. Either constructor completes the form map. The getters
 * give the URL, the method, the expected 401 and 402 codes, and an empty
 * GetFileAccessCredentialsData to receive the result.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetFileAccessCredentialsData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetFileAccessCredentialsBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> encodedFormData;

    {
        encodedFormData = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     */
    public GetFileAccessCredentialsBuilder(String accessToken){
        encodedFormData.put("access_token", accessToken);
        // The app id comes from ApiConstants at construction; the deprecated constructor below
        // takes it from the caller instead.
        encodedFormData.put("app_id", ApiConstants.getAppId());
    }
    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     */
    @Deprecated
    public GetFileAccessCredentialsBuilder(String accessToken, String appId){
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", appId);
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_GET_FILE_ACCESS_CREDENTIALS;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        // The array is built anew on each call, so callers that modify the returned array affect
        // no other request.
        return new int[] {
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_PAYMENT_REQUIRED
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetFileAccessCredentialsData();
    }

    @Override
    public String getRequestMethod() { return "GET"; }
}
