/*
 * Describes the same GET to URL_MEMBER_CENTER_GET_MEMBER_INFO as GetMemberInfoBuilder, with the
 * same single access token entry and the same 401 code. It supplies NewGetMemberInfoData as the
 * empty response object, so the two classes differ only in that response type.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;

import java.util.HashMap;

@Deprecated
public class NewGetMemberInfoBuilder extends OneLineUrlBuilder
{
    /**
     * Holds only "access_token". getEncodedFormMap returns it directly rather than a copy.
     */
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * @param accessToken Api 已登入的 access token
     */
    public NewGetMemberInfoBuilder(String accessToken)
    {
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
        return new NewGetMemberInfoData();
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
