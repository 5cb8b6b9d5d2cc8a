/*
 * Keeps nothing from the answer's body.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * The answer to a password-reset mail request: only its HTTP code tells whether it was sent.
 */
public class PostForgotPasswordData extends BaseKdanData {
    /**
     * The override ignores whatever JSON arrives, so the body has no effect on this object.
     */
    @Override
    protected void parseJson(JSONObject json) {
    }
}
