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

    public String getMessage() {
        return mMessage;
    }
}
