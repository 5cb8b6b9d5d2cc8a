/*
 * Describes a POST to the forgot-password address, with an empty PostForgotPasswordData as the
 * response object and error codes 402, 403 and 404. Its form map holds the client ID and secret
 * taken from ApiConstants and the username given to the constructor.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostForgotPasswordData;

import java.util.HashMap;

@Deprecated
public final class PostForgotPasswordBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * 此建構子自動帶入 Api 的 client ID 與 client secret
     * @param username Email address
     */
    public PostForgotPasswordBuilder(String username)
    {
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        // The javadoc describes this value as an email address, but it is sent under the key
        // "username" and its format is not checked here.
        encodedFormData.put("username", username);
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_POST_FORGOT_PASSWORD;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        return new int[]{ 402, 403, 404 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostForgotPasswordData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap()
    {
        return encodedFormData;
    }

    @Override
    public String getRequestMethod()
    {
        return "POST";
    }

}
