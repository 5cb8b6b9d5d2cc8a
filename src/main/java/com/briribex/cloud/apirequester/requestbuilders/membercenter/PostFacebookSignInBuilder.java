/*
 * Describes a POST to the Facebook sign-in address that needs no access token. Its form map holds
 * only the client ID and secret from ApiConstants and the Facebook token. It declares error codes
 * 403, 404 and 406, with PostFacebookSignInData as the empty response object.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignInData;

import java.util.HashMap;

@Deprecated
public final class PostFacebookSignInBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    public PostFacebookSignInBuilder(String facebookToken)
    {
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        // Stores the token as given. The class has no setters, so these three entries stay as they
        // are unless a caller edits the map returned by getEncodedFormMap.
        encodedFormData.put("facebook_token", facebookToken);
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_POST_FACEBOOK_SIGN_IN;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        return new int[]{ 403, 404, 406 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostFacebookSignInData();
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
