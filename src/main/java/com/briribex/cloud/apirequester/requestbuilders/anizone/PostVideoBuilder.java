/*
 * Builds a multipart POST that uploads a single video file with the user's token to the video
 * endpoint. Both parts are fixed at construction, so getMultipartParameters always returns
 * access_token followed by upload[datafile]. 413 is the only declared error status.
 */
package com.briribex.cloud.apirequester.requestbuilders.anizone;

import com.briribex.cloud.apirequester.requestbuilders.MultipartRequestBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.anizone.PostVideoData;

import java.io.File;
import java.util.ArrayList;

public final class PostVideoBuilder extends MultipartRequestBuilder {

    private ArrayList<MultipartParameter> multipartParameters = new ArrayList<>();

    public PostVideoBuilder(String userToken, File uploadVideoFile) {
        multipartParameters.add(new MultipartParameter("access_token", userToken));
        // The part's file name comes from the File itself, and its content type is always
        // video/mp4 whatever the file's real format.
        multipartParameters.add(new MultipartParameter("upload[datafile]", uploadVideoFile.getName(), "video/mp4", uploadVideoFile));
    }

    @Override
    public ArrayList<MultipartParameter> getMultipartParameters() {
        return multipartParameters;
    }

    @Override
    public String getRequestBaseUrl() {
        return "https://video-share.example/api/v1/video";
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PostVideoData();
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {413};
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
