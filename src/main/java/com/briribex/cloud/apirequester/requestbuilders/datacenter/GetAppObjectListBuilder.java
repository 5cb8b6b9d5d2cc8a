/*
 * Prepares a GET request that lists the objects of one project in the data center. The constructor
 * sets the token, app id and project id. The chained setters add an optional bucket name and a
 * next-token value, and each returns this so the calls can be strung together before the form map
 * is read through getEncodedFormMap.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetAppObjectListData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetAppObjectListBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> encodeFormData;

    {
        encodeFormData = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     * @param projectId ex: 509b01d13b0c24015543c842
     */
    public GetAppObjectListBuilder(String accessToken, String projectId){
        encodeFormData.put("access_token", accessToken);
        encodeFormData.put("app_id", ApiConstants.getAppId());
        encodeFormData.put("project_id", projectId);
    }

    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     * @param projectId ex: 509b01d13b0c24015543c842
     */
    @Deprecated
    public GetAppObjectListBuilder(String accessToken, String appId, String projectId){
        encodeFormData.put("access_token", accessToken);
        encodeFormData.put("app_id", appId);
        encodeFormData.put("project_id", projectId);
    }

    /**
     * @param bucketName bucket to list
     * @return GetAppObjectListBuilder
     */
    public GetAppObjectListBuilder setBucketName(String bucketName){
        // A second call replaces the earlier bucket name, since the map holds one value per key.
        encodeFormData.put("bucket_name", bucketName);
        return this;
    }

    /**
     * Sets next_token_value. As with the other setter, a repeated call overwrites the old value,
     * and a null value is stored as null rather than removing the key.
     */
    public GetAppObjectListBuilder setNextTokenValue(String nextTokenValue){
        encodeFormData.put("next_token_value", nextTokenValue);
        return this;
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        // This returns the builder's own map, not a copy, so edits made through it change this
        // request.
        return encodeFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_GET_PROJECT_OBJECTS_LIST;
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetAppObjectListData();
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {
                HttpURLConnection.HTTP_UNAUTHORIZED
        };
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
