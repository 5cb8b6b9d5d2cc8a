/*
 * Builds a DELETE request to the data-center delete-download-link endpoint, with the access token,
 * app id and url token as form fields. The constructor fills the map once. The overridden getters
 * then supply the URL, the method, the 401 and 404 codes to expect, and an empty
 * DeleteDownloadLinkData to hold the reply.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.DeleteDownloadLinkData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class DeleteDownloadLinkBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> encodedFormData;

    {
        // The instance initializer runs before the constructor body, so the map exists when the
        // three fields are put.
        encodedFormData = new HashMap<>();
    }

    public DeleteDownloadLinkBuilder(String accessToken, String appId, String urlToken) {
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", appId);
        encodedFormData.put("url_token", urlToken);
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_DELETE_DOWNLOAD_LINK;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        // A fresh array is built on each call, so a caller that changes it affects no other
        // request.
        return new int[] {
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_NOT_FOUND
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new DeleteDownloadLinkData();
    }

    @Override
    public String getRequestMethod() {
        return "DELETE";
    }
}
