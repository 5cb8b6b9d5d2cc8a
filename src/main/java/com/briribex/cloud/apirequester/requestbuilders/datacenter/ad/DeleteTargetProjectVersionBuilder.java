/*
 * Builds a DELETE request to a fixed data-center URL naming one project and version. Every form
 * field is set once in a constructor, and the class has no setters.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter.ad;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.ad.DeleteTargetProjectVersionData;

import java.util.HashMap;

@Deprecated
public final class DeleteTargetProjectVersionBuilder extends OneLineUrlBuilder {

    private HashMap<String, String> encodeFormData = new HashMap<String, String>();

    /**
     * Takes the app id from ApiConstants.getAppId() rather than from the caller.
     */
    public DeleteTargetProjectVersionBuilder(String cloudAccessToken, String projectId, String version) {
        encodeFormData.put("access_token", cloudAccessToken);
        encodeFormData.put("app_id", ApiConstants.getAppId());
        encodeFormData.put("project_id", projectId);
        encodeFormData.put("version", version);
    }

    /**
     * Same four fields, but with the app id supplied by the caller.
     */
    @Deprecated
    public DeleteTargetProjectVersionBuilder(String cloudAccessToken, String appId, String projectId, String version) {
        encodeFormData.put("access_token", cloudAccessToken);
        encodeFormData.put("app_id", appId);
        encodeFormData.put("project_id", projectId);
        encodeFormData.put("version", version);
    }

    /**
     * Returns the live map; no method of this class adds to it after construction.
     */
    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodeFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        // No path parameter: project and version travel only in the form fields.
        return ApiConstants.URL_DATA_CENTER_AD_DELETE_VERSION_FILES;
    }

    @Override
    public String getRequestMethod() {
        return "DELETE";
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        // Only 401 and 500 are listed, as a fresh array per call.
        return new int[]{
                401,
                500
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new DeleteTargetProjectVersionData();
    }
}
