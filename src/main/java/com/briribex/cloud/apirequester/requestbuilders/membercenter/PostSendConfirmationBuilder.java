/*
 * Builds the POST request that asks the member center to send an email confirmation, by answering
 * the QueryWithEncodeBodyBuilder base's questions with a fixed URL and method, form fields,
 * expected error codes and a blank response object. The constructor fills the form map once;
 * getEncodedFormMap hands back that same map, not a copy.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostSendConfirmationData;

import java.util.HashMap;

@Deprecated
public final class PostSendConfirmationBuilder extends QueryWithEncodeBodyBuilder {
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * 發送信箱認證信
     * @param accessToken
     */
    public PostSendConfirmationBuilder(String accessToken) {
        // Client id and secret are read from ApiConstants at construction time, so they must be
        // set before the builder is made; later changes are not picked up.
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
        encodedFormData.put("access_token", accessToken);
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_MEMBER_CENTER_POST_SEND_CONFIRMATION;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[]{403, 404};
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PostSendConfirmationData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
