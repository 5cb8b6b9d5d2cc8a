/*
 * Builds the POST request that updates member profile fields in the member center, returning its
 * URL, method, expected error codes and a blank PostUpdateMemberInfoData to the
 * QueryWithEncodeBodyBuilder base. Each constructor fills the form map once from its arguments,
 * and getEncodedFormMap returns that same map.
 */
package com.briribex.cloud.apirequester.requestbuilders.membercenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.membercenter.PostUpdateMemberInfoData;

import java.util.HashMap;

@Deprecated
public final class PostUpdateMemberInfoBuilder extends QueryWithEncodeBodyBuilder {
    private HashMap<String, String> encodedFormData = new HashMap<>();

    /**
     * @param accessToken
     * @param name        optional
     * @param email       optional
     */
    public PostUpdateMemberInfoBuilder(String accessToken, String name, String email) {
        encodedFormData.put("access_token", accessToken);
        if (null != name) {
            encodedFormData.put("name", name);
        }
        if (null != email) {
            encodedFormData.put("email", email);
        }
    }
    /**
     * @param accessToken
     * @param name        optional
     * @param email       optional
     * @param displayName optional
     */
    public PostUpdateMemberInfoBuilder(String accessToken, String name, String email, String displayName) {
        // Repeats the three-argument logic instead of delegating to it, adding display_name, so a
        // change to the shared keys must be made in both constructors.
        encodedFormData.put("access_token", accessToken);
        if (null != name) {
            encodedFormData.put("name", name);
        }
        if (null != email) {
            encodedFormData.put("email", email);
        }
        if (null != displayName) {
            encodedFormData.put("display_name", displayName);
        }
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_MEMBER_CENTER_POST_UPDATE_MEMBER_INFO;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        // Unlike the other member-center builders shown, 402 is also listed here.
        return new int[]{402, 403, 404};
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PostUpdateMemberInfoData();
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
