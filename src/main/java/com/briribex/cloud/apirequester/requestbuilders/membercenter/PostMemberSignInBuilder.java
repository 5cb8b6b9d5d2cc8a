/*
 * Describes a POST sign-in request to URL_MEMBER_CENTER_POST_MEMBER_SIGH_IN, declaring error codes
 * 403, 402 and 404. Its form map holds the username and password plus the client ID and secret
 * from ApiConstants.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostMemberSignInData;

import java.util.HashMap;

@Deprecated
public final class PostMemberSignInBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * 此建構子自動帶入 Api 的 client ID 與 client secret
     * @param username 使用者名稱
     * @param password 密碼
     */
    public PostMemberSignInBuilder(String username, String password)
    {
        // Stores the password as given. The map is returned by reference, so the password stays
        // readable through getEncodedFormMap for as long as the builder lives.
        encodedFormData.put("username", username);
        encodedFormData.put("password", password);
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_POST_MEMBER_SIGH_IN;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        // Returns the codes in this order, in a new array on each call.
        return new int[]{ 403, 402, 404 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostMemberSignInData();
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
