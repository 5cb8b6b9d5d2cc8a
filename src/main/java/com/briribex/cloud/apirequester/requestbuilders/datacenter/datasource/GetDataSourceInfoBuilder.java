/*
 * Builds a GET request for information on one project within a data-source group. A constructor
 * sets access_token, app_id, source_group and project_id.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter.datasource;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.datasource.GetDataSourceInfoData;

import java.util.HashMap;

public final class GetDataSourceInfoBuilder extends OneLineUrlBuilder {

    /**
     * Values meant for sourceGroupType; neither constructor validates the argument against them.
     */
    public final static String SOURCE_GROUP_KNOTE = "knote";
    public final static String SOURCE_GROUP_PDF_SOURCE = "pdf_source";


    private HashMap<String, String> encodeFormData = new HashMap<String, String>();


    /**
     * Note the argument order: sourceGroupType comes before projectId here, unlike
     * GetDataSourceLinkBuilder.
     */
    public GetDataSourceInfoBuilder(String cloudAccessToken, String sourceGroupType, String projectId) {
        encodeFormData.put("access_token", cloudAccessToken);
        encodeFormData.put("app_id", ApiConstants.getAppId());
        encodeFormData.put("source_group", sourceGroupType);
        encodeFormData.put("project_id", projectId);
    }

    /**
     * Same fields, with app_id taken from the caller instead of ApiConstants.getAppId().
     */
    @Deprecated
    public GetDataSourceInfoBuilder(String cloudAccessToken, String appId, String sourceGroupType, String projectId) {
        encodeFormData.put("access_token", cloudAccessToken);
        encodeFormData.put("app_id", appId);
        encodeFormData.put("source_group", sourceGroupType);
        encodeFormData.put("project_id", projectId);
    }


    /**
     * Returns the live map built by the constructor.
     */
    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodeFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_DATASOURCE_GET_FILE_INFO;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        // The trailing comma is legal in a Java array initializer, so this array holds just 401
        // and 404.
        return new int[]{
                401,
                404,
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetDataSourceInfoData();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
