/*
 * Delegates to Utilities.isNetworkConnected, so both checks give the same answer, including false
 * for a null context.
 */
package com.briribex.cloud.tool;

import android.content.Context;

/**
 * The network check of the cloud library's older classes (the same check as
 * {@link Utilities#isNetworkConnected}).
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return Utilities.isNetworkConnected(context);
    }
}
