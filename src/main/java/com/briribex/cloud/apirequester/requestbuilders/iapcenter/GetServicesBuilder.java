/*
 * Describes a GET to URL_IAP_CENTER_GET_SERVICES that carries only the caller's access token in
 * its form map. GetServicesData serves as the empty response object, and the other overrides
 * supply the URL, the method and the declared error code.
 */
package com.briribex.cloud.apirequester.requestbuilders.iapcenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;

import java.util.HashMap;

@Deprecated
public final class GetServicesBuilder extends OneLineUrlBuilder
{
    /**
     * Holds the single "access_token" entry. getEncodedFormMap returns this same map, not a copy.
     */
    private HashMap<String, String> encodedFormData = new HashMap<>();

    public GetServicesBuilder(String accessToken)
    {
        encodedFormData.put("access_token", accessToken);
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_IAP_CENTER_GET_SERVICES;
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new GetServicesData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap()
    {
        return encodedFormData;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        // Builds a new array on each call, so a caller that edits it cannot change what later
        // calls return.
        return new int[]{ 401 };
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }

}
