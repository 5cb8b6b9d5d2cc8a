/*
 * Builds a GET request for data-source access credentials of one source group. A constructor sets
 * access_token, app_id and source_group, and the class has no setters.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter.datasource;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.datasource.GetDataSourceAccessCredentialsData;

import java.util.HashMap;

public final class GetDataSourceAccessCredentialsBuilder extends OneLineUrlBuilder {

    /**
     * Suggested values for sourceGroupType; the constructors accept any string without checking it
     * against them.
     */
    public final static String SOURCE_GROUP_KNOTE = "knote";
    public final static String SOURCE_GROUP_PDF_SOURCE = "pdf_source";


    private HashMap<String, String> encodedFormData = new HashMap<String, String>();


    /**
     * The app id comes from ApiConstants.getAppId().
     */
    public GetDataSourceAccessCredentialsBuilder(String cloudAccessToken, String sourceGroupType) {
        encodedFormData.put("access_token", cloudAccessToken);
        encodedFormData.put("app_id", ApiConstants.getAppId());
        encodedFormData.put("source_group", sourceGroupType);
    }

    /**
     * Like the three-argument constructor, but the caller supplies app_id.
     */
    @Deprecated
    public GetDataSourceAccessCredentialsBuilder(String cloudAccessToken, String appId, String sourceGroupType) {
        encodedFormData.put("access_token", cloudAccessToken);
        encodedFormData.put("app_id", appId);
        encodedFormData.put("source_group", sourceGroupType);
    }


    /**
     * Returns the builder's own map, not a copy.
     */
    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        // Fixed URL with no path parameter; all inputs travel as form fields.
        return ApiConstants.URL_DATA_CENTER_DATASOURCE_GET_FILE_ACCESS_CREDENTIALS;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        // New array of 401, 402 and 404 per call.
        return new int[]{
                401,
                402,
                404
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetDataSourceAccessCredentialsData();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
