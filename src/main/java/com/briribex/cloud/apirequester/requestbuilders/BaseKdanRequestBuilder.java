/*
 * Defines what every request type supplies. For each send, ApiRequester calls buildRequest, then
 * getSuccessHttpCode and getPossibleErrorHttpCodeList, then getEmptyData.
 */
package com.briribex.cloud.apirequester.requestbuilders;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

import java.net.HttpURLConnection;

import okhttp3.Request;

/**
 * One request to a Kdan Cloud server: where it goes, how, which HTTP codes are its success and its
 * known errors, and the empty response data its answer is read into.
 */
public abstract class BaseKdanRequestBuilder {

    public abstract String getRequestBaseUrl();

    public abstract String getRequestMethod();

    /**
     * ApiRequester fills the returned object in place, so returning a new object on each call
     * keeps answers apart.
     */
    public abstract BaseKdanData getEmptyData();

    public abstract int[] getPossibleErrorHttpCodeList();

    /**
     * Subclasses override this when the server reports success with another code, such as 202.
     */
    public int getSuccessHttpCode() {
        return HttpURLConnection.HTTP_OK;
    }

    /** Checks the parameters as a whole before the request is built. */
    public void doParametersRuleFinalCheck() throws WrongParameterTypeException {
    }

    public abstract Request buildRequest();
}
