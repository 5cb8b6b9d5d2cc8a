/*
 * Assembles a multipart POST that uploads a video together with a JSON metadata string, plus an
 * optional extra file. The constructor fills the part list in order: access_token, video, then
 * video_meta. setAttachedFile may append one more part, and getMultipartParameters hands that same
 * list to the base request logic. 413 is the only declared error status.
 */
package com.briribex.cloud.apirequester.requestbuilders.anizone;

import com.briribex.cloud.apirequester.requestbuilders.MultipartRequestBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.anizone.PostVideo2017Data;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * access_token     [String] user login token
 * video            [File]
 * attached_file    [File] optional
 * video_meta       [JSONObject to JSON-encoded String]
 */
public class PostVideo2017Builder extends MultipartRequestBuilder {

    /**
     * Holds the parts in insertion order. Because the list itself is returned rather than a copy,
     * parts added after a call to getMultipartParameters still show up in that list.
     */
    private ArrayList<MultipartParameter> multipartParameters = new ArrayList<>();

    public PostVideo2017Builder(String accessToken, File videoFile, JSONObject videoMetas) {
        multipartParameters.add(new MultipartParameter("access_token", accessToken));
        multipartParameters.add(new MultipartParameter("video", videoFile.getName(), "video/mp4", videoFile));
        multipartParameters.add(new MultipartParameter("video_meta", videoMetas.toString()));
    }

    public void setAttachedFile(File attachedFile) {
        // Each call appends another attached_file part rather than replacing one, so calling it
        // twice yields two such parts.
        multipartParameters.add(new MultipartParameter("attached_file", attachedFile.getName(), "application/octet-stream", attachedFile));
    }

    @Override
    public ArrayList<MultipartParameter> getMultipartParameters() {
        return multipartParameters;
    }

    @Override
    public String getRequestBaseUrl() {
        return "https://video-share.example/api/v1/ianimagic2017/create_video";
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {413};
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PostVideo2017Data();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
