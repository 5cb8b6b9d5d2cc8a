/*
 * Receives one finished result, which ApiRequester delivers on the main thread.
 */
package com.briribex.cloud.apirequester;

/**
 * What to do once a request or task has finished, with its result (or null).
 */
public interface DoNextCallback {
    void doAfterTaskFinish(Object object);
}
