/*
 * Form-encodes the subclass's parameter map, putting it in the query for GET and DELETE and in a
 * form body for any other method.
 */
package com.briribex.cloud.apirequester.requestbuilders;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A request whose parameters are form-encoded: in the query of a GET or DELETE, in the body of
 * the others.
 */
public abstract class QueryWithEncodeBodyBuilder extends BaseKdanRequestBuilder {

    public abstract HashMap<String, String> getEncodedFormMap();

    @Override
    public Request buildRequest() {
        doParametersRuleFinalCheck();
        String method = getRequestMethod();
        // The match is exact and case-sensitive, so "get" falls through to the form-body branch.
        if ("GET".equals(method) || "DELETE".equals(method)) {
            HttpUrl.Builder url = HttpUrl.get(getRequestBaseUrl()).newBuilder();
            // Unlike the body branch, null values are passed on here, and a null value adds the
            // bare name. Both branches need getEncodedFormMap to return a map, not null.
            for (Map.Entry<String, String> e : getEncodedFormMap().entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(url.build()).method(method, null).build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : getEncodedFormMap().entrySet()) {
            // Null values are left out of the form.
            if (e.getValue() != null) body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(getRequestBaseUrl()).method(method, body.build()).build();
    }
}
