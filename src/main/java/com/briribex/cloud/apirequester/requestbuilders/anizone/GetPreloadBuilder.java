/*
 * Describes a parameterless GET request to the preload endpoint. It pairs a fixed URL with a fresh
 * GetPreloadData as the empty response holder and lists 404 as the only declared error status.
 */
package com.briribex.cloud.apirequester.requestbuilders.anizone;

import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.anizone.GetPreloadData;

import java.util.HashMap;

public final class GetPreloadBuilder extends OneLineUrlBuilder {

    public GetPreloadBuilder() {
    }

    @Override
    public String getRequestBaseUrl() {
        return "https://video-share.example/api/v1/preload";
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {404};
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetPreloadData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        // No form map is supplied, so the request carries nothing beyond the fixed URL.
        return null;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
