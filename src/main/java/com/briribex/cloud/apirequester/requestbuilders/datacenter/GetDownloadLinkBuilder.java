/*
 * Builds a GET request that fetches a download link for one project in the data center. The
 * constructor sets the token, app id and project id. The chained setters add the bucket, the
 * verify type and the verify info, which take the VERIFY_TYPE_ and VERIFY_INFO_ constants.
 * Expected errors are 401, 402 and 404, and the reply lands in a GetDownloadLinkData.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetDownloadLinkData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetDownloadLinkBuilder extends OneLineUrlBuilder {
    private HashMap<String, String> encodedFormData;


    /**
     * The verify-type constants are meant for setVerifyType and the verify-info ones for
     * setVerifyInfo. They are plain strings, so any other string is also accepted and sent
     * unchanged.
     */
    public static final String VERIFY_TYPE_GENERAL = "general";
    //一般
    public static final String VERIFY_TYPE_VERIFY = "verify";
    //驗證
    public static final String VERIFY_INFO_PRIVATE = "private";
    //私有, 僅能分享給特定的人員
    public static final String VERIFY_INFO_PUBLIC = "public";
    //公開, 可將URL分享給特定的人員
    public static final String VERIFY_INFO_NULL = "null";
    //刪除連結, 若之前有設置連結將會刪除此連結

    {
        // This runs before either constructor body, so the map is ready for their puts.
        encodedFormData = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     * @param projectId ex: 509b01d13b0c24015543c842
     */
    public GetDownloadLinkBuilder(String accessToken, String projectId){
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", ApiConstants.getAppId());
        encodedFormData.put("project_id", projectId);
    }

    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     * @param projectId ex: 509b01d13b0c24015543c842
     */
    @Deprecated
    public GetDownloadLinkBuilder(String accessToken, String appId, String projectId){
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", appId);
        encodedFormData.put("project_id", projectId);
    }

    /**
     * @param bucketName bucket of the file
     * @return GetDownloadLinkBuilder
     */
    public GetDownloadLinkBuilder setBucketName(String bucketName){
        // This field is optional; the key is absent unless this is called.
        encodedFormData.put("bucket_name", bucketName);
        return this;
    }

    /**
     * @param verifyType can be general or verify or null
     * @return GetDownloadLinkBuilder
     */
    public GetDownloadLinkBuilder setVerifyType(String verifyType){
        // Nothing checks the value against the two VERIFY_TYPE_ constants, and a second call
        // overwrites the first.
        encodedFormData.put("verify_type", verifyType);
        return this;
    }

    /**
     * @param verifyInfo can be public or private or null
     * @return GetDownloadLinkBuilder
     */
    public GetDownloadLinkBuilder setVerifyInfo(String verifyInfo){
        // VERIFY_INFO_NULL is the four-letter string "null", so passing it sends an actual
        // verify_info value, while passing a Java null stores a null entry under the key.
        encodedFormData.put("verify_info", verifyInfo);
        return this;
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_GET_DOWNLOAD_LINK;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_PAYMENT_REQUIRED,
                HttpURLConnection.HTTP_NOT_FOUND
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetDownloadLinkData();
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
