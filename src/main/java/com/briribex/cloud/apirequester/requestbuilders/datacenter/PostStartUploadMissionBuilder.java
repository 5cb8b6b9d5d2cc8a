/*
 * Builds the POST that starts an upload mission in the data center, sending the token, app id,
 * project id, project size and an upload_as mode. The mode is also kept in uploadType, which gates
 * the optional setters: a bucket name is allowed only for app_file, and a source group only for
 * data_source. doParametersRuleFinalCheck rejects a data_source mission that has no source group,
 * and getSuccessHttpCode reports 201. The optional create_link fields carry a verify type and
 * verify info.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.requestbuilders.WrongParameterTypeException;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.PostStartUploadMissionData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class PostStartUploadMissionBuilder extends QueryWithEncodeBodyBuilder {
    /**
     * These are the two upload_as values that the setters and the final check recognise. Any other
     * mode passes the final check but allows neither setBucketName nor setSourceGroup.
     */
    public static final String UPLOAD_AS_APP_FILE = "app_file";
    public static final String UPLOAD_AS_DATA_SOURCE = "data_source";

    public static final String VERIFY_TYPE_GENERAL = "general";
    //一般
    public static final String VERIFY_TYPE_VERIFY = "verify";

    public static final String VERIFY_INFO_PRIVATE = "private";
    //私有, 僅能分享給特定的人員
    public static final String VERIFY_INFO_PUBLIC = "public";
    //公開, 可將URL分享給特定的人員
    public static final String VERIFY_INFO_NULL = "null";
    //刪除連結, 若之前有設置連結將會刪除此連結

    public static final String SOURCE_GROUP_KNOTE = "knote";
    /**
     * These are candidate values for setSourceGroup, but the setter stores whatever string it gets
     * without comparing it to them.
     */
    public static final String SOURCE_GROUP_PDF_SOURCE = "pdf_source";

    private HashMap<String,String> encodedFormData;
    /**
     * This is the upload_as mode as given to the constructor. It is kept apart from the map so the
     * setters and the final check can test it directly.
     */
    private String uploadType;

    {
        encodedFormData = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     * @param projectId ex: 509b01d13b0c24015543c842
     * @param projectSize ex: 455873528
     * @param uploadToType 必填. upload_as。可選值為 app_file (app檔案)、data_source (資料檔案)
     */
    public PostStartUploadMissionBuilder(String accessToken, String projectId, String projectSize, String uploadToType){
        // projectSize is passed as a string and stored as is; no numeric check is made here.
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", ApiConstants.getAppId());
        encodedFormData.put("project_id", projectId);
        encodedFormData.put("project_size", projectSize);
        encodedFormData.put("upload_as", uploadToType);
        uploadType = uploadToType;
    }

    /**
     * @param accessToken ex: <access_token>
     * @param appId ex: <app_id>
     * @param projectId ex: 509b01d13b0c24015543c842
     * @param projectSize ex: 455873528
     * @param uploadToType 必填. upload_as。可選值為 app_file (app檔案)、data_source (資料檔案)
     */
    @Deprecated
    public PostStartUploadMissionBuilder(String accessToken, String appId,
                                         String projectId, String projectSize,
                                         String uploadToType){
        encodedFormData.put("access_token", accessToken);
        encodedFormData.put("app_id", appId);
        encodedFormData.put("project_id", projectId);
        encodedFormData.put("project_size", projectSize);
        encodedFormData.put("upload_as", uploadToType);
        this.uploadType = uploadToType;
    }

    /**
     * @param bucketName only upload to type=app_file can set
     * @return PostStartUploadMissionBuilder
     */
    public PostStartUploadMissionBuilder setBucketName(String bucketName){
        // equals is called on the constant, so a null mode makes the check fail with the exception
        // instead of a NullPointerException. For example, a builder made with data_source throws
        // here before bucket_name is stored.
        if(!UPLOAD_AS_APP_FILE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on " +
                    "UPLOAD_AS_APP_FILE mode");
        encodedFormData.put("bucket_name", bucketName);
        return this;
    }

    /**
     * @param sourceGroup only upload to type=data_source can set
     * @return PostStartUploadMissionBuilder
     */
    public PostStartUploadMissionBuilder setSourceGroup(String sourceGroup){
        // This mirrors the guard in setBucketName: with mode app_file, calling this throws and the
        // map is left unchanged.
        if(!UPLOAD_AS_DATA_SOURCE.equals(uploadType))
            throw new WrongParameterTypeException("This only set on " +
                    "UPLOAD_AS_DATA_SOURCE mode");
        encodedFormData.put("source_group", sourceGroup);
        return this;
    }

    /**
     * @param verifyType create_link[verify_type] can be general or verify
     * @return PostStartUploadMissionBuilder
     */
    public PostStartUploadMissionBuilder setCreateLinkVerifyType(String verifyType){
        // The bracketed key is sent as written, and nothing checks the value against the
        // VERIFY_TYPE_ constants.
        encodedFormData.put("create_link[verify_type]", verifyType);
        return this;
    }
    /**
     * @param verifyInfo create_link[verify_info] can be null or public or private
     * @return PostStartUploadMissionBuilder
     */
    public PostStartUploadMissionBuilder setCreateLinkVerifyInfo(String verifyInfo){
        encodedFormData.put("create_link[verify_info]", verifyInfo);
        return this;
    }

    @Override
    public void doParametersRuleFinalCheck() throws WrongParameterTypeException{
        // Only the key is checked, so setSourceGroup(null) still passes. For example, mode
        // data_source without a setSourceGroup call throws here, while mode app_file never does,
        // whether or not a bucket is set.
        if(UPLOAD_AS_DATA_SOURCE.equals(uploadType)&&
                !encodedFormData.containsKey("source_group")){
            throw new WrongParameterTypeException("UPLOAD_AS_DATA_SOURCE need setSourceGroup");
        }
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormData;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_POST_START_UPLOAD_MISSION;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[] {
                HttpURLConnection.HTTP_ACCEPTED,
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_PAYMENT_REQUIRED
        };
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new PostStartUploadMissionData();
    }

    @Override
    public int getSuccessHttpCode() {
        return 201;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

}
