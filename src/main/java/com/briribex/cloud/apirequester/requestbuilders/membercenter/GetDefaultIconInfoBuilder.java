/*
 * Describes a parameterless GET to the default-icon-info address, with GetDefaultIconInfoData as
 * the empty response object. Unlike the other builders it keeps no form map at all.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.GetDefaultIconInfoData;

import java.util.HashMap;

@Deprecated
public final class GetDefaultIconInfoBuilder extends OneLineUrlBuilder
{
    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_GET_DEFAULT_ICON_INFO;
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new GetDefaultIconInfoData();
    }

    /**
     * 回傳結果 null
     * @return null
     */
    @Override
    public HashMap<String, String> getEncodedFormMap()
    {
        // Returns null, not an empty map, so any code that reads this builder's form map must
        // check for null before iterating it.
        return null;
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
