/*
 * Builds the PUT request that sets a member's avatar to one of the default icons, supplying the
 * URL, method, form map, expected error codes and a blank PutSetDefaultIconData to the
 * QueryWithEncodeBodyBuilder base. All four form fields are put once in the constructor and the
 * same map is returned each time.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PutSetDefaultIconData;

import java.util.HashMap;

@Deprecated
public final class PutSetDefaultIconBuilder extends QueryWithEncodeBodyBuilder {
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * 設定頭像
     * @param accessToken
     * @param defaultIconId 設定頭像 ID
     */
    public PutSetDefaultIconBuilder(String accessToken, String defaultIconId) {
        // Both arguments are stored as given, null included; client credentials come from
        // ApiConstants when the builder is made.
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("icon_default_id", defaultIconId);
        encodedFormData.put("client_id", ApiConstants.getClientId());
        encodedFormData.put("client_secret", ApiConstants.getClientSecret());
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_MEMBER_CENTER_PUT_SET_DEFAULT_ICON;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[]{403, 404, 400};
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PutSetDefaultIconData();
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }
}
