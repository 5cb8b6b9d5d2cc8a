package com.briribex.cloud.apirequester.responses;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one request: its HTTP code and what its JSON holds.
 */
public abstract class BaseKdanData {
    protected int responseCode;

    public int getApiStatus() {
        return responseCode;
    }

    public void setResponseByJson(int responseCode, JSONObject json) throws JSONException {
        this.responseCode = responseCode;
        parseJson(json);
    }

    protected abstract void parseJson(JSONObject json) throws JSONException;
}
