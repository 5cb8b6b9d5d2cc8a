/*
 * Reads the member's folder name and storage figures from the answer's data object.
 */
package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * The member's place in the data centre: the folder name of the member's files and the used and
 * full storage in bytes.
 */
public class GetUserInfoData extends BaseKdanData {
    private String userFolderName;
    private Long usedStorage;
    private Long fullStorage;

    @Override
    protected void parseJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Without a data object, all three fields stay null.
        if (data == null) return;
        userFolderName = data.optString("folder_name_hash", null);
        // optLong gives 0 for a missing key, so once a data object exists the two sizes are never
        // null, only possibly 0.
        usedStorage = data.optLong("used_space");
        fullStorage = data.optLong("total_space");
    }

    public String getUserFolderName() {
        return userFolderName;
    }

    public Long getUsedStorage() {
        return usedStorage;
    }

    public Long getFullStorage() {
        return fullStorage;
    }
}
