/*
 * Sends the subclass's JSON string as the request body, labelled application/json in UTF-8, with
 * whatever method the subclass names.
 */
package com.briribex.cloud.apirequester.requestbuilders;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request whose parameters are one JSON document, sent as its body.
 */
public abstract class JsonRequestBuilder extends BaseKdanRequestBuilder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public abstract String getJsonFormatParameter();

    @Override
    public Request buildRequest() {
        // The check runs first, so a failing one throws before any request is built.
        doParametersRuleFinalCheck();
        return new Request.Builder().url(getRequestBaseUrl())
                .method(getRequestMethod(), RequestBody.create(JSON, getJsonFormatParameter()))
                .build();
    }
}
