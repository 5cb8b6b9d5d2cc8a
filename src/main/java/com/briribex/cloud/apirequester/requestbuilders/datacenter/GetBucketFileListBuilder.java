/*
 * Assembles a GET request for the bucket file list in the data center. It sends the access token
 * and app id and, if set, a project_type filter. Only 401 is listed as an expected error, and the
 * reply is parsed into a GetBucketFileListData.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetBucketFileListData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetBucketFileListBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> simpleEncodeFormData;

    {
        simpleEncodeFormData = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     */
    public GetBucketFileListBuilder(String accessToken){
        simpleEncodeFormData.put("access_token", accessToken);
        // The app id comes from ApiConstants at construction time, which is what separates this
        // constructor from the deprecated one below.
        simpleEncodeFormData.put("app_id", ApiConstants.getAppId());
    }

    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     */
    @Deprecated
    public GetBucketFileListBuilder(String accessToken, String appId){
        simpleEncodeFormData.put("access_token", accessToken);
        simpleEncodeFormData.put("app_id", appId);
    }

    /**
     * @param projectType project type to filter by
     * @return GetBucketFileListBuilder
     */
    public GetBucketFileListBuilder setProjectType(String projectType){
        // This field is optional: without this call no project_type key is in the map at all. A
        // repeated call keeps only the last value.
        simpleEncodeFormData.put("project_type", projectType);
        return this;
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        // The live map is returned, so a change made by the caller alters this request.
        return simpleEncodeFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_GET_BUCKET_FILE_LIST;
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetBucketFileListData();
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
