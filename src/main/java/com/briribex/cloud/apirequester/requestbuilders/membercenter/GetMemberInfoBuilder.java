/*
 * Describes a GET to URL_MEMBER_CENTER_GET_MEMBER_INFO that carries only the signed-in access
 * token. GetMemberInfoData is returned as the empty response object, and 401 is its one declared
 * error code.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.GetMemberInfoData;

import java.util.HashMap;

@Deprecated
public final class GetMemberInfoBuilder extends OneLineUrlBuilder
{
    /**
     * Filled once by the constructor. getEncodedFormMap hands out this same instance, so changes
     * made through the returned map alter the request.
     */
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * @param accessToken Api 已登入的 access token
     */
    public GetMemberInfoBuilder(String accessToken)
    {
        // Stores the token as given; a null token becomes a null value under "access_token".
        encodedFormData.put("access_token", accessToken);
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_GET_MEMBER_INFO;
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new GetMemberInfoData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap()
    {
        return encodedFormData;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        return new int[]{ 401 };
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }
}
