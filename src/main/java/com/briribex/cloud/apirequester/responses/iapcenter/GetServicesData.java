/*
 * Holds the reply of the in-app purchase services lookup: setResponseByJson stores the status code
 * and three JSON arrays, which the getters then return unchanged. The status code serves as both
 * HTTP code and API status, and the message is always empty.
 */
package com.briribex.cloud.apirequester.responses.iapcenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class GetServicesData extends BaseKdanData {

    /**
     * Stays -1 until setResponseByJson runs.
     */
    private int responseCode = -1;

    private JSONArray receipts;
    private JSONArray expiredReceipts;
    private JSONArray credits;

    /**
     * @return 回覆的錯誤狀態碼.
     */
    @Override
    public int getHttpResponseCode() {
        return responseCode;
    }

    /**
     * 回傳 HTTP 回覆狀態碼
     */
    @Override
    public int getApiStatus() {
        return responseCode;
    }

    @Override
    public String getApiMessage() {
        return "";
    }

    @Override
    public void setResponseByJson(int responseCode, JSONObject jobject) throws JSONException {
        this.responseCode = responseCode;
        // getJSONArray throws JSONException when a key is missing or not an array; the code is
        // stored first, so a failure at expired_receipts leaves receipts set and credits null.
        this.receipts = jobject.getJSONArray("receipts");
        this.expiredReceipts = jobject.getJSONArray("expired_receipts");
        this.credits = jobject.getJSONArray("credits");
    }

    public JSONArray getReceipts() {
        return receipts;
    }

    public JSONArray getExpiredReceipts() {
        return expiredReceipts;
    }

    public JSONArray getCredits() {
        return credits;
    }
}
