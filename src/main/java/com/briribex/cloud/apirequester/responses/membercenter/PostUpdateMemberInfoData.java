package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * The answer to a member-info update: only its HTTP code tells whether it was taken.
 */
public class PostUpdateMemberInfoData extends BaseKdanData {
    @Override
    protected void parseJson(JSONObject json) {
    }
}
