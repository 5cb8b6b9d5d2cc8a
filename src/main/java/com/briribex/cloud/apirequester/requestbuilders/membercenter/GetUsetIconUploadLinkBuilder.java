/*
 * Describes a GET to the user-icon upload-link address, with GetUserIconUploadLinkData as the
 * empty response object. Its form map combines the access token and file format given to the
 * constructor with the client ID and secret that ApiConstants holds when the constructor runs.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.GetUserIconUploadLinkData;

import java.util.HashMap;

@Deprecated
public class GetUsetIconUploadLinkBuilder extends OneLineUrlBuilder
{
    /**
     * Format strings offered for the fileFormat argument. The constructor does not check that the
     * value passed is one of them.
     */
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String PNG = "png";

    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * 此建構子自動帶入 Api 的 client ID 與 client secret
     * @param accessToken Api 已登入的 access token
     * @param fileFormat 資料的格式
     */
    public GetUsetIconUploadLinkBuilder(String accessToken, String fileFormat)
    {
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("file_format", fileFormat);
        // Copies the client ID and secret from ApiConstants at construction, so a later change
        // there does not affect an instance that already exists.
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_GET_USER_ICON_UPLOAD_LINK;
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new GetUserIconUploadLinkData();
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
