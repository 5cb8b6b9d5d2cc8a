/*
 * Contract for rewarded ads keyed by ad unit id: listeners register for RewardedAdListener
 * callbacks, request and show both take an Activity, and destroyAll takes a Context.
 */
package com.briribex.admanager

import android.app.Activity
import android.content.Context

interface RewardedAdManager {
    var isPersonalized: Boolean
    fun isLoaded(adUnitId: String): Boolean
    fun isLoading(adUnitId: String): Boolean
    fun registerListener(listener: RewardedAdListener)
    fun unregisterListener(listener: RewardedAdListener)
    fun request(activity: Activity, adUnitId: String)
    /**
     * The request and show overloads without an Activity, along with pauseAll and resumeAll, carry
     * DeprecationLevel.ERROR, so Kotlin code calling them fails to compile; implementations must
     * still define them.
     */
    @Deprecated(
            message = "It's deprecated because admob sdk had been upgraded.",
            replaceWith = ReplaceWith("request(activity, adUnitId)"),
            level = DeprecationLevel.ERROR)
    fun request(adUnitId: String)
    fun show(activity: Activity, adUnitId: String): Boolean
    @Deprecated(
            message = "It's deprecated because admob sdk had been upgraded.",
            replaceWith = ReplaceWith("show(activity, adUnitId)"),
            level = DeprecationLevel.ERROR)
    fun show(adUnitId: String) : Boolean

    @Deprecated(message = "It's deprecated because admob sdk had been upgraded.", level = DeprecationLevel.ERROR)
    fun pauseAll(context: Context)
    @Deprecated(message = "It's deprecated because admob sdk had been upgraded.", level = DeprecationLevel.ERROR)
    fun resumeAll(context: Context)
    fun destroyAll(context: Context)
}
