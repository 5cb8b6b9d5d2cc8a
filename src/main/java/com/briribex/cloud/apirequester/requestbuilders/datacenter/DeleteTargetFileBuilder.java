/*
 * Holds the form fields for a DELETE request that removes one file, named by project id, from the
 * data center. Both constructors fill the same three fields. The getters then give the URL, the
 * method, the 401, 404 and 500 codes the caller should expect, and an empty DeleteTargetFileData
 * for the result.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.DeleteTargetFileData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class DeleteTargetFileBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> encodedFormData;

    {
        encodedFormData = new HashMap<>();
    }

    public DeleteTargetFileBuilder(String accessToken, String projectId){
        encodedFormData.put("access_token", accessToken);
        // The app id is read from ApiConstants once, at construction, so a later change there does
        // not reach this builder.
        encodedFormData.put("app_id", ApiConstants.getAppId());
        encodedFormData.put("project_id", projectId);
    }

    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     * @param projectId ex: 000031.pdf
     */
    @Deprecated
    public DeleteTargetFileBuilder(String accessToken, String appId, String projectId){
        // These are the same fields as in the other constructor, but the caller supplies the app
        // id instead of ApiConstants.
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", appId);
        encodedFormData.put("project_id", projectId);
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_DELETE_TARGET_FILE;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_NOT_FOUND,
                HttpURLConnection.HTTP_INTERNAL_ERROR
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new DeleteTargetFileData();
    }

    @Override
    public String getRequestMethod() {
        return "DELETE";
    }
}
