/*
 * Builds a PUT that uploads an avatar image to a URL the caller supplies, not one from
 * ApiConstants. It hands the file to the RequestBodyBuilder base through getFilePair, paired with
 * a fixed media type.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import android.util.Pair;

import com.briribex.cloud.apirequester.requestbuilders.RequestBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PutAvatarUploadData;

import java.io.File;

import okhttp3.MediaType;

@Deprecated
public class PutAvatarUploadBuilder extends RequestBodyBuilder {
    private String uploadUrl;
    /**
     * The only constructor always replaces this null pair, so getFilePair never returns it.
     */
    private Pair<MediaType, File> filePair = new Pair<>(null, null);

    public PutAvatarUploadBuilder(String upload_url, File avatarFile) {
        uploadUrl = upload_url;
        // The media type is always image/png whatever the file holds; the file is not checked
        // here.
        filePair = new Pair<MediaType, File>(MediaType.parse("image/png"), avatarFile);
    }

    @Override
    public String getRequestBaseUrl() {
        return uploadUrl;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[]{403, 404};
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PutAvatarUploadData();
    }

    @Override
    public Pair<MediaType, File> getFilePair() {
        return filePair;
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }
}
