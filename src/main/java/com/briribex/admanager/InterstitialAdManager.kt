/*
 * Contract for the interstitial delegate that AbstractAdManager forwards to: request loads an ad
 * for an Activity and unit id, show returns whether it would display, and isLoading and isLoaded
 * report per-unit state.
 */
package com.briribex.admanager

import android.app.Activity

interface InterstitialAdManager {
    fun request(activity: Activity, adUnitId: String)

    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith(expression = "request(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    fun request(adUnitId: String)

    fun show(activity: Activity, adUnitId: String): Boolean

    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith(expression = "show(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    fun show(adUnitId: String): Boolean
    fun destroy(activity: Activity)
    fun registerListener(interstitialAdListener: InterstitialAdListener)
    fun unregisterListener(interstitialAdListener: InterstitialAdListener)
    fun isLoading(adUnitId: String): Boolean
    fun isLoaded(adUnitId: String): Boolean
    /**
     * Written by AbstractAdManager's isPersonalized setter each time that property is assigned.
     */
    var isPersonalized: Boolean
}
