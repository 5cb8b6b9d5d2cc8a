/*
 * Builds a GET request for a data-source link to one project. A constructor sets access_token,
 * app_id, project_id and source_group. Two optional chained setters add verify_type and
 * verify_info, and the class offers string constants for both. Neither setter checks its argument
 * against those constants.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter.datasource;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.datasource.GetDataSourceLinkData;

import java.util.HashMap;

public final class GetDataSourceLinkBuilder extends OneLineUrlBuilder {

    /**
     * The only source group constant this class defines; the constructor still accepts any string.
     */
    public final static String SOURCE_GROUP_PDF_SOURCE = "pdf_source";

    public final static String VERIFY_TYPE_GENERAL = "general";
    public final static String VERIFY_TYPE_VERIFY = "verify";

    public final static String VERIFY_INFO_PUBLIC = "public";
    public final static String VERIFY_INFO_PRIVATE = "private";
    /**
     * The four-letter text null, sent as an ordinary string value, not a Java null reference.
     */
    public final static String VERIFY_INFO_NULL = "null";


    private HashMap<String, String> encodedFormData = new HashMap<String, String>();


    /**
     * projectId comes before sourceGroupType here, the reverse of GetDataSourceInfoBuilder.
     */
    public GetDataSourceLinkBuilder(String cloudAccessToken, String projectId, String sourceGroupType) {
        encodedFormData.put("access_token", cloudAccessToken);
        encodedFormData.put("app_id", ApiConstants.getAppId());
        encodedFormData.put("project_id", projectId);
        encodedFormData.put("source_group", sourceGroupType);
    }

    /**
     * Same as above, but app_id is supplied by the caller.
     */
    @Deprecated
    public GetDataSourceLinkBuilder(String cloudAccessToken, String appId, String projectId, String sourceGroupType) {
        encodedFormData.put("access_token", cloudAccessToken);
        encodedFormData.put("app_id", appId);
        encodedFormData.put("project_id", projectId);
        encodedFormData.put("source_group", sourceGroupType);
    }

    /**
     * Calling it again replaces the previous verify_type value.
     */
    public GetDataSourceLinkBuilder setVerifyType(String verifyType) {
        encodedFormData.put("verify_type", verifyType);
        return this;
    }

    /**
     * Takes any string, including VERIFY_INFO_NULL; a repeated call keeps only the last value.
     */
    public GetDataSourceLinkBuilder setVerifyInfo(String verifyInfo) {
        encodedFormData.put("verify_info", verifyInfo);
        return this;
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_DATASOURCE_GET_DATA_SOURCE_LINK;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[]{
                401,
                402,
                404
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetDataSourceLinkData();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
