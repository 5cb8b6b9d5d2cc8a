/*
 * Callbacks for rewarded ads, each keyed by ad unit id; load failures report an integer error
 * code, and onRewarded carries a RewardedAdItem.
 */
package com.briribex.admanager

interface RewardedAdListener {
    fun onRewardedAdLoaded(adUnitId: String)
    fun onRewardedAdFailedToLoad(adUnitId: String, errorCode: Int)

    fun onRewarded(adUnitId: String, item: RewardedAdItem)
    fun onRewardedAdShowed(adUnitId: String)
    fun onRewardedAdDismissed(adUnitId: String)
    fun onRewardedFailedToShow(adUnitId: String)
    fun onRewardedImpression(adUnitId: String)
    fun onRewardedClicked(adUnitId: String)
}
