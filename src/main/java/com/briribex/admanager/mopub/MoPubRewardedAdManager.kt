/*
 * Satisfies RewardedAdManager without serving any ads: requests, lifecycle calls and listener
 * registration do nothing, and every status or show query returns false. MoPubAdManager installs
 * it as its rewarded manager, so rewarded ads through this path never load.
 */
package com.briribex.admanager.mopub

import android.app.Activity
import android.content.Context
import com.briribex.admanager.RewardedAdListener
import com.briribex.admanager.RewardedAdManager

/**
 * isPersonalized is a plain field here; unlike the interstitial and native managers, setting it
 * sends no consent change to MoPub.
 */
class MoPubRewardedAdManager : RewardedAdManager {

    // Dummy: every operation is a no-op.

    override var isPersonalized: Boolean = false
    override fun request(adUnitId: String) = Unit
    override fun request(activity: Activity, adUnitId: String) = Unit
    override fun show(adUnitId: String): Boolean = false
    override fun show(activity: Activity, adUnitId: String): Boolean = false
    override fun pauseAll(context: Context) = Unit
    override fun resumeAll(context: Context) = Unit
    override fun destroyAll(context: Context) = Unit
    override fun registerListener(listener: RewardedAdListener) = Unit
    override fun unregisterListener(listener: RewardedAdListener) = Unit
    override fun isLoading(adUnitId: String): Boolean = false
    override fun isLoaded(adUnitId: String): Boolean = false
}
