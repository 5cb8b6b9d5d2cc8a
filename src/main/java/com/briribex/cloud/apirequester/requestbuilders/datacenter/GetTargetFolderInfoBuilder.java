/*
 * Builds a GET request for information on one folder in the data center. It sends the access
 * token, the app id and, via setTargetFolder, a folder field. The getters supply the URL, the
 * method, the expected 401 and an empty GetTargetFolderInfoData.
 */
package com.briribex.cloud.apirequester.requestbuilders.datacenter;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.OneLineUrlBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetTargetFolderInfoData;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class GetTargetFolderInfoBuilder extends OneLineUrlBuilder {

    private HashMap<String, String> encodedFormMap;

    {
        encodedFormMap = new HashMap<>();
    }

    /**
     * @param accessToken ex: <access_token>
     */
    public GetTargetFolderInfoBuilder(String accessToken){
        encodedFormMap.put("access_token",accessToken);
        encodedFormMap.put("app_id", ApiConstants.getAppId());
    }

    /**
     * @param appId ex: <app_id>
     * @param accessToken ex: <access_token>
     */
    @Deprecated
    public GetTargetFolderInfoBuilder(String appId, String accessToken) {
        // This deprecated constructor takes the app id first and the token second, the reverse of
        // the order in the other deprecated constructors shown here. Each argument is stored under
        // the key matching its parameter name.
        encodedFormMap.put("access_token", accessToken);
        encodedFormMap.put("app_id", appId);
    }

    /**
     * @param targetFolder the folder to query
     * @return GetTargetFolderInfoBuilder
     */
    public GetTargetFolderInfoBuilder setTargetFolder(String targetFolder){
        // The value is sent under the key folder. If this is never called, the request carries no
        // folder field.
        encodedFormMap.put("folder", targetFolder);
        return this;
    }

    @Override
    public HashMap<String, String> getEncodedFormMap() {
        return encodedFormMap;
    }

    @Override
    public String getRequestBaseUrl() {
        return ApiConstants.URL_DATA_CENTER_GET_TARGET_FOLDER_INFO;
    }

    @Override
    public BaseKdanData getEmptyData() {
        return new GetTargetFolderInfoData();
    }

    @Override
    public int[] getPossibleErrorHttpCodeList() {
        return new int[]{HttpURLConnection.HTTP_UNAUTHORIZED};
    }


    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
