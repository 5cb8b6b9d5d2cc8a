/*
 * Wraps a billing call's outcome as a response code and a message. Only a code equal to
 * IabHelper's OK response counts as success, and every other code counts as failure.
 */
package com.briribex.android.noteledge.utils.iaputil;

/**
 * The outcome of an in-app billing operation: the store's response code and a message for it.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
