/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.briribex.util

import android.util.Log

/**
 * Debug log of the ad managers, under one tag.
 */
object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }
}
