/*
 * Describes a POST to the Play Store second-verification address. Its form map holds the purchase
 * data, its signature and the access token, all fixed in the constructor. The overrides supply the
 * URL, the method, the error code 400 and an empty PostPlayStoreInfoSecondVerificationData.
 */
package com.briribex.cloud.apirequester.requestbuilders.iapcenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.iapcenter.PostPlayStoreInfoSecondVerificationData;

import java.util.HashMap;

@Deprecated
public final class PostPlayStoreInfoSecondVerificationBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * Stores all three arguments as given. Because HashMap accepts null values, a null argument is
     * kept as a null value and its key still appears in the map.
     */
    public PostPlayStoreInfoSecondVerificationBuilder(String purchaseData, String dataSignature, String accessToken)
    {
        encodedFormData.put("purchase_data", purchaseData);
        encodedFormData.put("data_signature", dataSignature);
        encodedFormData.put("access_token", accessToken);
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_IAP_CENTER_POST_PLAY_STORE_INFO_SECOND_VERIFICATION;
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PostPlayStoreInfoSecondVerificationData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap()
    {
        return encodedFormData;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        return new int[]{ 400 };
    }

    @Override
    public String getRequestMethod()
    {
        return "POST";
    }

}
