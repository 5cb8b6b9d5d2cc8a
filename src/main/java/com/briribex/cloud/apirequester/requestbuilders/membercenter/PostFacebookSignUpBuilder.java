/*
 * Describes a POST to the Facebook sign-up address. The constructor fills the required entries:
 * the client ID and secret from ApiConstants plus the Facebook token. The chained setters then add
 * optional username, email and name entries to the same map before it is read through
 * getEncodedFormMap.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignUpData;

import java.util.HashMap;

@Deprecated
public final class PostFacebookSignUpBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * 此建構子自動帶入 Api 的 client ID 與 client secret
     * @param facebookToken 在 Facebook 登入後取得的對應 token
     */
    public PostFacebookSignUpBuilder(String facebookToken)
    {
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        encodedFormData.put("facebook_token", facebookToken);
    }

    /**
     * Each setter returns this so calls can chain. For example, new
     * PostFacebookSignUpBuilder(t).setEmail(e).setName(n) yields five entries. Calling a setter
     * twice keeps only the last value, because put replaces the earlier one.
     */
    public PostFacebookSignUpBuilder setUserName(String userName)
    {
        encodedFormData.put("username", userName);
        return this;
    }

    public PostFacebookSignUpBuilder setEmail(String email)
    {
        encodedFormData.put("email", email);
        return this;
    }

    public PostFacebookSignUpBuilder setName(String name)
    {
        encodedFormData.put("name", name);
        return this;
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_POST_FACEBOOK_SIGN_UP;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        // Returns a fresh array of 402, 403 and 406 on every call.
        return new int[]{ 402, 403, 406 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostFacebookSignUpData();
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
