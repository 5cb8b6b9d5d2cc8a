package com.briribex.cloud.apirequester.requestbuilders.datacenter.pdf;

import com.briribex.cloud.apirequester.ApiConstants;
import com.briribex.cloud.apirequester.requestbuilders.QueryWithEncodeBodyBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.pdf.PutMoveS3FileData;

import java.util.HashMap;

/**
 * Builds the PUT request that moves a file from one location to another; all four fields are set
 * in the constructor and no setter changes them afterwards.
 */
public final class PutMoveS3FileBuilder extends QueryWithEncodeBodyBuilder
{
    private HashMap<String, String> encodeFormData = new HashMap<>();

    /**
     * 此建構子將會自動取用 KdanCloudApi 已設定好的 APP ID。若有需要，請從 {@link ApiConstants} 進行更動。
     * @param accessToken 進行登入驗證後會取得的註冊 Token。
     * @param from 移動前的檔案位置。
     * @param to 移動後的檔案位置。
     */
    public PutMoveS3FileBuilder(String accessToken, String from, String to)
    {
        // The APP ID is read from ApiConstants when the builder is made, so a later change there
        // does not affect a builder that already exists.
        encodeFormData.put("app_id", ApiConstants.getAppId());
        encodeFormData.put("access_token", accessToken);
        encodeFormData.put("from", from);
        encodeFormData.put("to", to);
    }

    /**
     * 此建構子已過時，請採用 {@link #PutMoveS3FileBuilder(String, String, String)}。
     * @param appId 要使用的 APP ID。
     * @param accessToken 進行登入驗證後會取得的註冊 Token。
     * @param from 移動前的檔案位置。
     * @param to 移動後的檔案位置。
     * @deprecated
     */
    @Deprecated
    public PutMoveS3FileBuilder(String appId, String accessToken, String from, String to)
    {
        encodeFormData.put("app_id", appId);
        encodeFormData.put("access_token", accessToken);
        encodeFormData.put("from", from);
        encodeFormData.put("to", to);
    }

    @Override
    public HashMap<String, String> getEncodedFormMap()
    {
        // Returns the live map, not a copy, so any entry a caller adds or removes changes what
        // this builder sends.
        return encodeFormData;
    }

    @Override
    public String getRequestBaseUrl()
    {
        return ApiConstants.URL_DATA_CENTER_PDF_PUT_MOVE_S3_FILE;
    }

    @Override
    public int[] getPossibleErrorHttpCodeList()
    {
        // A new array on each call means a caller that edits the result cannot change the list
        // seen by later calls.
        return new int[]{ 202, 401, 404 };
    }

    @Override
    public BaseKdanData getEmptyData()
    {
        return new PutMoveS3FileData();
    }

    @Override
    public String getRequestMethod()
    {
        return "PUT";
    }
}
