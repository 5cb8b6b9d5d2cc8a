/*
 * Base of every response object. ApiRequester passes the status code and the parsed JSON to
 * setResponseByJson, which stores the code, takes the error message and then hands the JSON to the
 * subclass's parseJson.
 */
package com.briribex.cloud.apirequester.responses;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one request: its HTTP code and what its JSON holds. A data class reads its fields
 * in {@link #parseJson} (or reads the whole answer in its own {@link #setResponseByJson}).
 */
public abstract class BaseKdanData {
    protected int responseCode;
    /**
     * Starts empty and stays empty when the answer has no error_message.
     */
    protected String apiMessage = "";

    /** The answer's HTTP code. */
    public int getHttpResponseCode() {
        return responseCode;
    }

    /** The answer's status: its HTTP code, unless a data class reads it from the body. */
    public int getApiStatus() {
        return responseCode;
    }

    /** The server's message of a refused request ("error_message"), else empty. */
    public String getApiMessage() {
        return apiMessage;
    }

    public void setResponseByJson(int responseCode, JSONObject json) throws JSONException {
        this.responseCode = responseCode;
        // Set before parseJson, so a subclass can read the code and the message while parsing.
        this.apiMessage = json.optString("error_message", "");
        parseJson(json);
    }

    /**
     * Empty by default, so subclasses that need only the status code can leave it alone.
     */
    protected void parseJson(JSONObject json) throws JSONException {
    }
}
