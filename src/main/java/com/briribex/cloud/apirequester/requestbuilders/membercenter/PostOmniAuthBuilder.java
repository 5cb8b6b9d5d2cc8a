/*
 * Describes a POST for sign-in through an outside provider. The constructor records the client ID
 * and secret from ApiConstants, the provider string taken from the Product enum, and the
 * provider's token. Optional setters then add a secret and an email to the same map. Unlike the
 * other builders here, getRequestBaseUrl returns a fixed string rather than an ApiConstants entry,
 * so changing the endpoint means editing that method.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostOmniAuthData;

import java.util.HashMap;

@Deprecated
public class PostOmniAuthBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * 建構子自動帶入 API 的 client ID 與 client secret
     * @param product 請使用 enum Product 提供的選項
     * @param omniAuthToken 外部登入後提供的帳號對應值
     */
    public PostOmniAuthBuilder(Product product, String omniAuthToken)
    {
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        // product must not be null, because getProductLetter is called on it here. For example,
        // Product.Google puts "google_oauth2" under "provider".
        encodedFormData.put("provider", product.getProductLetter());
        encodedFormData.put("omniauth_token", omniAuthToken);
    }

    /**
     * Optional. Like setEmail, it returns this for chaining and replaces any earlier value for its
     * key.
     */
    public PostOmniAuthBuilder setOmniAuthSecret(String omniAuthSecret)
    {
        encodedFormData.put("omniauth_secret", omniAuthSecret);
        return this;
    }

    public PostOmniAuthBuilder setEmail(String email)
    {
        encodedFormData.put("email", email);
        return this;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        return new int[]{ 402, 403, 406 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostOmniAuthData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap()
    {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl()
    {
        return "https://staging.example:3002/api/v3/verification/through_omniauth";
    }

    @Override
    public String getRequestMethod()
    {
        return "POST";
    }

    /**
     * Maps each provider to the string the form sends. Only for Google does the sent value differ
     * from the lower-cased constant name.
     */
    public enum Product
    {
        Facebook("facebook"),
        Google("google_oauth2"),
        Twitter("twitter"),
        Linkedin("linkedin");

        private String productLetter;

        Product(String productLetter)
        {
            this.productLetter = productLetter;
        }

        public String getProductLetter()
        {
            return productLetter;
        }
    }

}
