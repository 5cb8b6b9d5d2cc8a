/*
 * Builds a request without a body whose parameters all go into the URL query.
 */
package com.briribex.cloud.apirequester.requestbuilders;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A request whose parameters all go into its URL's query (a GET or DELETE): one line, no body.
 * A null parameter map sends the base URL alone.
 */
public abstract class OneLineUrlBuilder extends BaseKdanRequestBuilder {

    public abstract HashMap<String, String> getEncodedFormMap();

    @Override
    public Request buildRequest() {
        doParametersRuleFinalCheck();
        // HttpUrl.get throws on a malformed base URL, and ApiRequester turns that into a null
        // result.
        HttpUrl.Builder url = HttpUrl.get(getRequestBaseUrl()).newBuilder();
        HashMap<String, String> parameters = getEncodedFormMap();
        if (parameters != null) {
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                // Null values are skipped, so {a=1, b=null} adds only a=1, with the value encoded
                // by addQueryParameter; a HashMap gives no fixed parameter order.
                if (e.getValue() != null) url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        // A null body works for GET and DELETE, but OkHttp rejects it for methods that require a
        // body, such as POST.
        return new Request.Builder().url(url.build()).method(getRequestMethod(), null).build();
    }
}
