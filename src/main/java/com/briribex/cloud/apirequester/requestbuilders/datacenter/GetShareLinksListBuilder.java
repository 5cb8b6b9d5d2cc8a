/*
 * Prepares a GET request for the share-link list in the data center, with the access token, app id
 * and an optional limit. setLimit keeps the limit inside 1 to 30 before it is stored as text. The
 * reply is parsed into GetShareLinksListData, with 401 as the expected error.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetShareLinksListData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetShareLinksListBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> encodedFormData;

    {
        encodedFormData = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     */
    public GetShareLinksListBuilder(String accessToken){
        encodedFormData.put("access_token", accessToken);
        // The app id is read from ApiConstants once, when the builder is created.
        encodedFormData.put("app_id", ApiConstants.getAppId());
    }


    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     */
    @Deprecated
    public GetShareLinksListBuilder(String accessToken, String appId){
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", appId);
    }

    /**
     * @param limit count of list, clamped to 1..30
     * @return GetShareLinksListBuilder
     */
    public GetShareLinksListBuilder setLimit(int limit){
        // Out-of-range values are clamped rather than rejected: 45 becomes 30, 0 or -5 becomes 1,
        // and 12 stays 12.
        if(limit>30) {
            limit = 30;
        }else if(limit<=0){
            limit = 1;
        }
        // The limit is stored as a decimal string because the form map holds only strings. Without
        // a call to this setter, no limit field is sent.
        encodedFormData.put("limit", String.valueOf(limit));
        return this;
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_GET_SHARE_LINK;
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetShareLinksListData();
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
