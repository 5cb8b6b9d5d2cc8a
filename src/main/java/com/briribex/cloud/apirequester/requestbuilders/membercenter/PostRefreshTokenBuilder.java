/*
 * Describes a POST to the refresh-token address, with error code 401 and an empty
 * PostRefreshTokenData. Its form map holds grant_type fixed to "refresh_token", the client ID and
 * secret from ApiConstants, and the refresh token passed in.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;

import java.util.HashMap;

@Deprecated
public final class PostRefreshTokenBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * // 此建構子自動帶入 Api 的 client ID 與 client secret
     * <br/>// 自動帶入之前已設定的 Api 密碼。若有需要，請至 {@link ApiConstants} 更改。
     * <br/>// 自動設定 grantType 參數為 refresh_token 並不可修改。
     * @param refreshToken 用於取得新 token 的 refresh token
     */
    public PostRefreshTokenBuilder(String refreshToken)
    {
        // No method of this class changes grant_type after this, so every instance sends
        // "refresh_token" unless a caller edits the map that getEncodedFormMap returns.
        encodedFormData.put("grant_type", "refresh_token");
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        encodedFormData.put("refresh_token", refreshToken);
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_POST_REFRESH_TOKEN;
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostRefreshTokenData();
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
        return "POST";
    }

}
