/*
 * Ignores the body: the empty parseJson keeps only what the base class stores.
 */
package com.briribex.cloud.apirequester.responses.apnscenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * The answer to a push message's open receipt: only its HTTP code.
 */
public class PostResponseData extends BaseKdanData {
    @Override
    protected void parseJson(JSONObject json) {
    }
}
