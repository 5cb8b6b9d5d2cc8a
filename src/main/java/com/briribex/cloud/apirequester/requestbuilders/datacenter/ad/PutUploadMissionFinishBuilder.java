/*
 * Builds the PUT request that finishes an upload mission, using the mission id both in the URL and
 * in the id form field. The constructor sets access_token, id and version. Optional chained
 * setters add file, project, cover and abandoned-object fields without any mode checks.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter.ad;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.ad.PutUploadMissionFinishData;

import java.util.HashMap;

@Deprecated
public final class PutUploadMissionFinishBuilder extends QueryWithEncodeBodyBuilder {

    /**
     * Each setter puts into this map, so repeating a setter replaces the earlier value.
     */
    private HashMap<String, String> encodedFormData = new HashMap<String, String>();
    /**
     * Kept only for building the request URL.
     */
    private String missionId = "";


    public PutUploadMissionFinishBuilder(String cloudAccessToken, String missionId, String version) {
        encodedFormData.put("access_token", cloudAccessToken);
        encodedFormData.put("id", missionId);
        encodedFormData.put("version", version);
        this.missionId = missionId;
    }

    public PutUploadMissionFinishBuilder setFileName(String fileName) {
        encodedFormData.put("file_name", fileName);
        return this;
    }

    public PutUploadMissionFinishBuilder setProjectName(String projectName) {
        encodedFormData.put("project_name", projectName);
        return this;
    }

    /**
     * Sends the string unchanged, with no format check and no helper that fills in the current
     * time.
     */
    public PutUploadMissionFinishBuilder setProjectCreateAt(String projectCreatedAt) {
        encodedFormData.put("project_created_at", projectCreatedAt);
        return this;
    }

    public PutUploadMissionFinishBuilder setCoverName(String coverName) {
        encodedFormData.put("cover_name", coverName);
        return this;
    }

    public PutUploadMissionFinishBuilder setAbandonedObjects(String abandonedObjects) {
        encodedFormData.put("abandoned_objects", abandonedObjects);
        return this;
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        // Inserts missionId into ApiConstants.URL_DATA_CENTER_AD_PUT_FINISH_MISSION with
        // String.format.
        return String.format(ApiConstants.URL_DATA_CENTER_AD_PUT_FINISH_MISSION, missionId);
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        // Fresh array of 401, 402 and 500 on each call.
        return new int[]{
                401,
                402,
                500
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PutUploadMissionFinishData();
    }
}
