/*
 * Describes a POST to URL_MEMBER_CENTER_POST_REGISTOR_MEMBER, declaring error codes 402, 403 and
 * 406. The constructor stores the client ID and secret from ApiConstants together with the
 * username, password and password confirmation. Chained setters may then add name, Facebook token
 * and registration source entries before the map is read through getEncodedFormMap.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRegisterMemberData;

import java.util.HashMap;

@Deprecated
public final class PostRegisterMemberBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * // 此建構子自動帶入 Api 的 client ID 與 client secret
     * <br/>// 自動帶入之前已設定的 Api 密碼。若有需要，請至 {@link ApiConstants} 更改。
     * @param username String
     * @param password String
     * @param passwordConfirm String
     */
    public PostRegisterMemberBuilder(String username, String password, String passwordConfirm)
    {
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        encodedFormData.put("username", username);
        encodedFormData.put("password", password);
        // Nothing here checks that the password and its confirmation match; both are sent exactly
        // as given.
        encodedFormData.put("password_confirm", passwordConfirm);
    }

    /**
     * Each optional setter returns this and overwrites any earlier value for its key. A null
     * argument still adds the key, with a null value.
     */
    public PostRegisterMemberBuilder setName(String name)
    {
        encodedFormData.put("name", name);
        return this;
    }

    public PostRegisterMemberBuilder setFacebookToken(String facebookToken)
    {
        encodedFormData.put("facebook_token", facebookToken);
        return this;
    }

    /**
     * 將 "reg_source" 參數設為 {@code registerSource}，此部分並未提供 constants
     * @param registerSource String
     * @return PostRegisterMemberBuilder
     */
    public PostRegisterMemberBuilder setRegisterSource(String registerSource)
    {
        // Accepts any string. If this setter is never called, the "reg_source" key is absent from
        // the map.
        encodedFormData.put("reg_source", registerSource);
        return this;
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_MEMBER_CENTER_POST_REGISTOR_MEMBER;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        return new int[]{ 402, 403, 406 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostRegisterMemberData();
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
