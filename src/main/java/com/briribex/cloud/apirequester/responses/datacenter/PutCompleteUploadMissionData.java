/*
 * Reads the file ID of a completed upload mission.
 */
package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * A completed upload mission: the data-centre file the project now is.
 */
public class PutCompleteUploadMissionData extends BaseKdanData {
    private int fileId;

    @Override
    protected void parseJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A missing data object or id leaves fileId at 0.
        if (data != null) fileId = data.optInt("id");
    }

    public int getFileId() {
        return fileId;
    }
}
