/*
 * Reads a started mission's ID, bucket and key from the answer's data object.
 */
package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * A started upload mission: its ID, and the bucket and key prefix the project's objects go to.
 */
public class PostStartUploadMissionData extends BaseKdanData {
    private String missionId;
    private String bucket;
    private String key;

    @Override
    protected void parseJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A missing data object leaves all three fields null; inside it, the null fallback keeps
        // each missing key null as well.
        if (data == null) return;
        missionId = data.optString("id", null);
        bucket = data.optString("bucket", null);
        key = data.optString("key", null);
    }

    public String getMissionId() {
        return missionId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }
}
