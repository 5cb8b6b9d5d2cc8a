/*
 * Contract for rewarded interstitial ads keyed by ad unit id: request takes a Context, show takes
 * an Activity and returns a Boolean, and registered listeners get the callbacks. destroy comes in
 * a form with no argument and a form taking one ad unit id.
 */
package com.briribex.admanager

import android.app.Activity
import android.content.Context

interface RewardedInterstitialAdManager {
    var isPersonalized: Boolean
    fun isLoading(adUnitId: String): Boolean
    fun isLoaded(adUnitId: String): Boolean
    fun request(adUnitId: String, context: Context)
    fun show(adUnitId: String, activity: Activity): Boolean
    fun registerListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener)
    fun unregisterListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener)
    fun destroy()
    fun destroy(adUnitId: String)
}
