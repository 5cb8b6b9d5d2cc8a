/*
 * Builds a multipart PUT that attaches a file, and optionally a license id, to an existing video
 * whose id appears in the URL. The constructor stores the id and adds the token part. The fluent
 * setters then append further parts to the same list that getMultipartParameters returns. Declared
 * error statuses are 400, 401 and 500.
 */
package com.briribex.cloud.apirequester.requestbuilders.anizone;

import com.briribex.cloud.apirequester.requestbuilders.MultipartRequestBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.anizone.PutVideoAttachedFileData;

import java.io.File;
import java.util.ArrayList;

public final class PutVideoAttachedFileBuilder extends MultipartRequestBuilder {

    /**
     * The constructor always overwrites this, so the -1 start value never reaches the URL.
     */
    private int videoId = -1;
    private ArrayList<MultipartParameter> multipartParameters = new ArrayList<>();

    public PutVideoAttachedFileBuilder(String userToken, int videoId) {
        this.videoId = videoId;

        multipartParameters.add(new MultipartParameter("access_token", userToken));
    }

    public PutVideoAttachedFileBuilder setAttachedFile(File file, String fileType) {
        return setAttachedFile(file, fileType, file.getName());
    }

    /**
     * Appends rather than replaces, so repeated calls add several attached_file[data] parts. The
     * two-argument overload passes file.getName() as fileName.
     */
    public PutVideoAttachedFileBuilder setAttachedFile(File file, String fileType, String fileName) {
        multipartParameters.add(new MultipartParameter("attached_file[data]", fileName, fileType, file));
        return this;
    }

    public PutVideoAttachedFileBuilder setLicenseId(int licenseId) {
        multipartParameters.add(new MultipartParameter("license_id", String.valueOf(licenseId)));
        return this;
    }

    @Override
    public ArrayList<MultipartParameter> getMultipartParameters() {
        return multipartParameters;
    }

    @Override
    public String getRequestBaseUrl() {
        // The id is formatted as plain decimal, so a videoId of 42 gives
        // .../video_attached_file/42.
        return String.format("https://video-share.example/api/v1/video_attached_file/%s", videoId);
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {400, 401, 500};
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PutVideoAttachedFileData();
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }
}
