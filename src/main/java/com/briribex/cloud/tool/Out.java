/*
 * Writes debug-level log lines under one fixed tag. The second method also passes a throwable,
 * whose stack trace the log appends.
 */
package com.briribex.cloud.tool;

import android.util.Log;

/**
 * Debug output of the cloud library, to the log.
 */
public class Out {
    private static final String TAG = "KdanCloud";

    public static void println(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }
}
