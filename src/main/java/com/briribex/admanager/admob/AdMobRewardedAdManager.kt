/*
 * Loads and shows rewarded ads per ad unit id, keeping one record per unit in a map with a load
 * status and a request timestamp. request starts a load only when the unit has no usable record,
 * and the load callback fills in the ad and marks it LOADED. show goes ahead only for a loaded,
 * unexpired record; it routes full-screen events to every registered listener and then resets the
 * record to NOT_INIT, so the next request loads a fresh ad. Listeners live in a copy-on-write
 * list, so adding or removing one during a broadcast does not disturb the iteration in progress.
 */
package com.briribex.admanager.admob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.briribex.admanager.RewardedAdListener
import com.briribex.admanager.RewardedAdManager
import com.briribex.admanager.toRewardedAdItem
import java.util.concurrent.CopyOnWriteArrayList

internal class AdMobRewardedAdManager : RewardedAdManager {

    companion object {
        /**
         * One hour in milliseconds (1000 * 60 * 60 = 3,600,000); records older than this count as
         * expired.
         */
        private const val MAX_KEEPING_AD_DURATION = 1000 * 60 * 60L
    }

    private enum class RewardedAdStatus {
        // 尚未觸發載入
        NOT_INIT,

        // 正在載入
        LOADING,

        // 已經載入完成
        LOADED,

        // 載入失敗
        FAILED
    }

    /**
     * time is set when the load starts, not when it finishes, so the hour of validity counts from
     * the request.
     */
    private data class RewardedAdData(
        var ad: RewardedAd? = null,
        var status: RewardedAdStatus,
        var time: Long = 0
    )

    private val adListeners = CopyOnWriteArrayList<RewardedAdListener>()
    /**
     * Keyed by ad unit id, with at most one record per unit; each new load replaces the whole
     * record.
     */
    private val rewardedAdDataMap = HashMap<String, RewardedAdData>()

    override var isPersonalized: Boolean = false

    /**
     * Dropping every record makes isLoaded false for all units, so the next request loads anew;
     * registered listeners are kept.
     */
    override fun destroyAll(context: Context) {
        rewardedAdDataMap.clear()
    }

    override fun pauseAll(context: Context) {
    }

    override fun resumeAll(context: Context) {
    }

    /**
     * Example: a LOADING record started 10 minutes ago is left alone, so repeat calls while a load
     * is pending start no second load; after 61 minutes the same record counts as expired and is
     * replaced. A LOADED record that has not expired also starts no load.
     */
    override fun request(activity: Activity, adUnitId: String) {
        val ad = rewardedAdDataMap[adUnitId]
        if (ad == null || ad.status == RewardedAdStatus.NOT_INIT || ad.status == RewardedAdStatus.FAILED || isAdExpired(ad)) {
            // Storing the record before the load begins marks the unit LOADING at once, which is
            // what isLoading reports and what blocks duplicate requests.
            rewardedAdDataMap[adUnitId] = RewardedAdData(status = RewardedAdStatus.LOADING, time = System.currentTimeMillis())
            val adRequest = RequestFactory.create(isPersonalized)

            RewardedAd.load(activity.application, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    // Writes go to whatever record is mapped to this unit now; if none is present
                    // they are skipped, but listeners are still notified.
                    rewardedAdDataMap[adUnitId]?.ad = ad
                    rewardedAdDataMap[adUnitId]?.status = RewardedAdStatus.LOADED
                    adListeners.forEach {
                        it.onRewardedAdLoaded(adUnitId)
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    // Marking FAILED lets the next request retry; the SDK error code is passed to
                    // listeners unchanged.
                    rewardedAdDataMap[adUnitId]?.status = RewardedAdStatus.FAILED
                    adListeners.forEach {
                        it.onRewardedAdFailedToLoad(adUnitId, error.code)
                    }
                }
            })
        }
    }

    override fun show(activity: Activity, adUnitId: String): Boolean {
        // isLoaded also rejects expired records, so a loaded ad more than an hour old is not shown
        // and false is returned.
        if (!isLoaded(adUnitId)) {
            return false
        }

        return rewardedAdDataMap[adUnitId]?.let { ad ->
            ad.ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    super.onAdFailedToShowFullScreenContent(error)
                    adListeners.forEach {
                        it.onRewardedFailedToShow(adUnitId)
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    adListeners.forEach {
                        it.onRewardedAdShowed(adUnitId)
                    }
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    adListeners.forEach {
                        it.onRewardedAdDismissed(adUnitId)
                    }
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    adListeners.forEach {
                        it.onRewardedImpression(adUnitId)
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    adListeners.forEach {
                        it.onRewardedClicked(adUnitId)
                    }
                }
            }

            // Rewards arrive through this listener, separately from the full-screen callbacks;
            // each one is converted with toRewardedAdItem before broadcast.
            ad.ad?.show(activity, OnUserEarnedRewardListener { reward ->
                adListeners.forEach {
                    it.onRewarded(adUnitId, reward.toRewardedAdItem())
                }
            })

            // Reset status. Please consider it to a new one.
            ad.status = RewardedAdStatus.NOT_INIT
            // true means show was invoked, not that the ad appeared; a display failure arrives
            // later through onRewardedFailedToShow.
            true
        } ?: false
    }

    override fun registerListener(listener: RewardedAdListener) {
        adListeners.add(listener)
    }

    override fun unregisterListener(listener: RewardedAdListener) {
        adListeners.remove(listener)
    }

    override fun isLoading(adUnitId: String): Boolean {
        return rewardedAdDataMap[adUnitId]?.status == RewardedAdStatus.LOADING
    }

    override fun isLoaded(adUnitId: String): Boolean {
        val ad = rewardedAdDataMap[adUnitId]
        // All three must hold: a record exists, its status is LOADED, and no more than an hour has
        // passed since its load began.
        return ad != null && ad.status == RewardedAdStatus.LOADED && !isAdExpired(ad)
    }

    private fun isAdExpired(ad: RewardedAdData): Boolean {
        // Example: with time 0, a now of 3,600,001 is expired, while exactly 3,600,000 is not.
        return System.currentTimeMillis() - ad.time > MAX_KEEPING_AD_DURATION
    }

    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith("request(activity, adUnitId)"),
        level = DeprecationLevel.ERROR
    )
    /**
     * Does nothing; the ERROR level stops any caller from compiling against this form.
     */
    override fun request(adUnitId: String) = Unit

    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith("show(activity, adUnitId)"),
        level = DeprecationLevel.ERROR
    )
    /**
     * Always returns false, so callers of the old form never get a shown ad.
     */
    override fun show(adUnitId: String): Boolean {
        return false
    }
}
