/*
 * Parses the preload answer's upload categories into simple id/name holders.
 */
package com.briribex.cloud.apirequester.responses.anizone;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the video-sharing site tells before an upload: the categories a video may be put in
 * ("upload_categories": [{id, name}]).
 */
public class GetPreloadData extends BaseKdanData {
    /**
     * Filled by parseJson, and the getter returns this list itself, not a copy.
     */
    private final List<UploadCategory> uploadCategories = new ArrayList<>();

    @Override
    protected void parseJson(JSONObject json) {
        JSONArray categories = json.optJSONArray("upload_categories");
        // A missing or non-array key leaves the list empty instead of failing.
        if (categories == null) return;
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            // Entries that are not objects are skipped, so [{"id":3}, 5] yields one category with
            // id 3 and a null name.
            if (category == null) continue;
            UploadCategory uploadCategory = new UploadCategory();
            // optInt gives 0 when id is missing or not a number.
            uploadCategory.id = category.optInt("id");
            // With the null fallback, a missing name stays null.
            uploadCategory.name = category.optString("name", null);
            uploadCategories.add(uploadCategory);
        }
    }

    public List<UploadCategory> getUploadCategories() {
        return uploadCategories;
    }

    public static class UploadCategory {
        public int id;
        public String name;
    }
}
