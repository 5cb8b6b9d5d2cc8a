/*
 * Builds an UploadLink from the nested "upload_link" object's "presign_url" and hands it out
 * through getUpload_link.
 */
package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

/**
 * Where the member's own avatar is uploaded to: the upload link's presigned (URL-encoded) address.
 */
public class GetUserIconUploadLinkData extends BaseKdanData {
    private UploadLink uploadLink;

    @Override
    protected void parseJson(JSONObject json) {
        JSONObject link = json.optJSONObject("upload_link");
        // Without an "upload_link" object, uploadLink stays null. A link that lacks "presign_url"
        // still exists, but its address is null.
        if (link == null) return;
        uploadLink = new UploadLink();
        uploadLink.presignUrl = link.optString("presign_url", null);
    }

    public UploadLink getUpload_link() {
        return uploadLink;
    }

    public static class UploadLink {
        private String presignUrl;

        public String getPresign_url() {
            return presignUrl;
        }
    }
}
