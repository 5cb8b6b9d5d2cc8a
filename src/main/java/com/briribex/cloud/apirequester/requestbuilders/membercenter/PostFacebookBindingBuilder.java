/*
 * Describes a POST to URL_MEMBER_CENTER_POST_FACEBOOK_BINDING. Its form map carries the client ID
 * and secret along with the caller's access token and Facebook token, all set in the constructor.
 * The other overrides supply the URL, the method, the error codes 403, 404 and 406, and an empty
 * PostFacebookBindingData.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookBindingData;

import java.util.HashMap;

@Deprecated
public final class PostFacebookBindingBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    public PostFacebookBindingBuilder(String accessToken, String facebookToken)
    {
        // Reads the client credentials from ApiConstants at construction and keeps them, so a
        // later change there reaches only builders created afterwards.
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("facebook_token", facebookToken);
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_POST_FACEBOOK_BINDING;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        return new int[]{ 403, 404, 406 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostFacebookBindingData();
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
