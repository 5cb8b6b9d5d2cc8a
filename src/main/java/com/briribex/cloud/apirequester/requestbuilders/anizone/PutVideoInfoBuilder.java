/*
 * Builds a JSON PUT that updates a video's metadata. The constructor records the token and video
 * id in a parameter object, the fluent setters fill or extend its nested video fields, and
 * getJsonFormatParameter serialises the whole tree with Gson. The resulting body has the shape
 * {"access_token":…, "video":{"id":…, …}}, with keys taken directly from the inner classes' field
 * names. Declared error statuses are 400, 401, 404 and 500.
 */
package com.briribex.cloud.apirequester.requestbuilders.anizone;

import com.amazonaws.com.google.gson.Gson;
import com.briribex.cloud.apirequester.requestbuilders.JsonRequestBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.anizone.GetPreloadData;
import com.briribex.cloud.apirequester.responses.anizone.PutVideoInfoData;

import java.util.ArrayList;
import java.util.List;

public final class PutVideoInfoBuilder extends JsonRequestBuilder {

    /**
     * Root of the serialised body. The inner classes' field names become the JSON keys, so
     * renaming any of them changes what is sent.
     */
    private PutVideoParamObject paramObject = null;

    /**
     * The video id goes into the body rather than the URL, which is the same for every instance. A
     * null videoId throws on unboxing into the int field.
     */
    public PutVideoInfoBuilder(String userToken, Integer videoId) {
        paramObject = new PutVideoParamObject();
        paramObject.access_token = userToken;

        if (paramObject.video == null) {
            paramObject.video = new VideoParamObject();
        }
        paramObject.video.id = videoId;
    }

    public PutVideoInfoBuilder setVideoAnitechId(int videoAnitechId) {
        if (paramObject.video == null) {
            paramObject.video = new VideoParamObject();
        }

        paramObject.video.anitech_id = videoAnitechId;
        return this;
    }

    public PutVideoInfoBuilder setVideoTitle(String videoTitle) {
        if (paramObject.video == null) {
            paramObject.video = new VideoParamObject();
        }

        // Leading and trailing whitespace is stripped from the title, and a null title throws
        // here.
        paramObject.video.title = videoTitle.trim();
        return this;
    }

    public PutVideoInfoBuilder setVideoDescription(String description) {
        if (paramObject.video == null) {
            paramObject.video = new VideoParamObject();
        }

        paramObject.video.description = description;
        return this;
    }

    /**
     * Despite the name, each call adds another category entry, copying only id and name from the
     * preload data. The local paramObject shadows the field, hence the this. prefixes below.
     */
    public PutVideoInfoBuilder setVideoCategory(GetPreloadData.UploadCategory category) {
        CategoryParamObject paramObject = new CategoryParamObject();
        paramObject.id = category.id;
        paramObject.name = category.name;

        if (this.paramObject.video == null) {
            this.paramObject.video = new VideoParamObject();
        }

        if (this.paramObject.video.categories == null) {
            this.paramObject.video.categories = new ArrayList<>();
        }

        this.paramObject.video.categories.add(paramObject);
        return this;
    }

    public PutVideoInfoBuilder setVideoTag(String videoTag) {
        if (paramObject.video == null) {
            paramObject.video = new VideoParamObject();
        }

        if (paramObject.video.tag_list == null) {
            paramObject.video.tag_list = new ArrayList<>();
        }

        paramObject.video.tag_list.add(videoTag);
        return this;
    }

    /**
     * Appends every tag in the given list after any tags already added through setVideoTag or
     * earlier calls.
     */
    public PutVideoInfoBuilder setVideoTagList(List<String> videoTag) {
        if (paramObject.video == null) {
            paramObject.video = new VideoParamObject();
        }

        if (paramObject.video.tag_list == null) {
            paramObject.video.tag_list = new ArrayList<>();
        }

        paramObject.video.tag_list.addAll(videoTag);
        return this;
    }

    @Override
    public String getJsonFormatParameter() {
        if (paramObject != null) {
            // Gson leaves out null fields by default, so an unset title or description is omitted.
            // Unset int fields such as anitech_id are sent as 0, and untouched lists as [].
            return new Gson().toJson(paramObject);
        }

        return "{}";
    }

    @Override
    public String getRequestBaseUrl() {
        return "https://video-share.example/api/v1/video";
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PutVideoInfoData();
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }

    protected final class PutVideoParamObject {
        protected String access_token;
        protected VideoParamObject video = new VideoParamObject();
    }

    private final class VideoParamObject {
        protected int id;
        protected int anitech_id;
        protected String title;
        protected List<CategoryParamObject> categories = new ArrayList<>();
        protected List<String> tag_list = new ArrayList<>();
        protected String description;
    }

    private final class CategoryParamObject {
        protected int id;
        protected String name;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {400, 401, 404, 500};
    }
}
