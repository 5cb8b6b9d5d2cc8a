/*
 * Uploads one file as the raw request body, with the media type given beside it.
 */
package com.briribex.cloud.apirequester.requestbuilders;

import android.util.Pair;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request whose body is one file, sent as it is with its media type (e.g. an avatar PUT to an
 * upload link).
 */
public abstract class RequestBodyBuilder extends BaseKdanRequestBuilder {

    public abstract Pair<MediaType, File> getFilePair();

    @Override
    public Request buildRequest() {
        doParametersRuleFinalCheck();
        // first is the media type and second is the file. OkHttp reads the file only when the
        // request is sent, so the file must still exist at that point.
        Pair<MediaType, File> filePair = getFilePair();
        return new Request.Builder().url(getRequestBaseUrl())
                .method(getRequestMethod(), RequestBody.create(filePair.first, filePair.second))
                .build();
    }
}
