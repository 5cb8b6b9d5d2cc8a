/*
 * Loads and shows Admob rewarded interstitial ads, keeping one status and loaded ad per ad unit
 * id. request starts a load only when a unit has no entry, failed before, or had its ad shown, and
 * the load callback stores the ad and tells every registered listener. show runs only for a LOADED
 * unit. It attaches full-screen callbacks that pass show, dismiss, impression, click and reward
 * events to the listeners, then resets the unit so the next request loads a fresh ad. One shared
 * listener list serves all units, and each event names its ad unit id.
 */
package com.briribex.admanager.admob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.briribex.admanager.RewardedInterstitialAdListener
import com.briribex.admanager.RewardedInterstitialAdManager
import com.briribex.admanager.toRewardedAdItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A implementation of [RewardedInterstitialAdManager] leveraging the Admob SDK.
 */
class AdmobRewardedInterstitialAdManager : RewardedInterstitialAdManager {
    /**
     * Keyed by ad unit id; an entry lives from the first request until destroy, and its status
     * decides whether request reloads and whether show proceeds.
     */
    private val adDataHashMap: HashMap<String, AdData> = HashMap()
    /**
     * Copy-on-write lets callbacks iterate while listeners are added or removed; a listener
     * registered twice receives each event twice.
     */
    private val adListeners: CopyOnWriteArrayList<RewardedInterstitialAdListener> = CopyOnWriteArrayList()

    /**
     * Read on every request; false makes RequestFactory mark the request non-personalized.
     */
    override var isPersonalized = false

    private data class AdData(
        var ad: RewardedInterstitialAd? = null,
        var status: AdStatus,
    )

    private enum class AdStatus {
        NOT_INIT, LOADING, LOADED, FAILED
    }

    override fun request(adUnitId: String, context: Context) {
        // LOADING and LOADED units are skipped, so two request calls before the load callback
        // fires start only one load.
        if (adDataHashMap[adUnitId] == null || adDataHashMap[adUnitId]?.status == AdStatus.NOT_INIT || adDataHashMap[adUnitId]?.status == AdStatus.FAILED) {
            // Set before loading so the callback's safe-call updates find an entry to write into.
            adDataHashMap[adUnitId] = AdData(status = AdStatus.LOADING)

            RewardedInterstitialAd.load(
                context,
                adUnitId,
                RequestFactory.create(isPersonalized),
                object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedInterstitialAd) {
                        super.onAdLoaded(ad)
                        // If destroy removed the entry meanwhile, these safe calls do nothing and
                        // the ad is dropped, yet listeners are still told it loaded.
                        adDataHashMap[adUnitId]?.ad = ad
                        adDataHashMap[adUnitId]?.status = AdStatus.LOADED
                        adListeners.forEach { it.onLoaded(adUnitId) }
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        super.onAdFailedToLoad(error)
                        // FAILED lets the next request retry the load.
                        adDataHashMap[adUnitId]?.status = AdStatus.FAILED
                        adListeners.forEach { it.onFailedToLoad(adUnitId, error) }
                    }
                }
            )
        }
    }

    override fun show(adUnitId: String, activity: Activity): Boolean {
        if (!isLoaded(adUnitId)) return false
        val adData = adDataHashMap[adUnitId] ?: return false

        // Attached before show so every event raised while showing reaches the listeners.
        adData.ad?.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                adListeners.forEach { it.onFailedToShow(adUnitId, error) }
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                adListeners.forEach { it.onShowed(adUnitId) }
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                adListeners.forEach { it.onClosed(adUnitId) }
            }

            override fun onAdImpression() {
                super.onAdImpression()
                adListeners.forEach { it.onImpressed(adUnitId) }
            }

            override fun onAdClicked() {
                super.onAdClicked()
                adListeners.forEach { it.onClicked(adUnitId) }
            }
        }
        adData.ad?.show(activity) { reward ->
            adListeners.forEach { adListener -> adListener.onRewarded(adUnitId, reward.toRewardedAdItem()) }
        }
        // Reset as soon as show starts, not on dismissal, so a second show returns false and
        // request can load the next ad while this one is on screen.
        adData.status = AdStatus.NOT_INIT
        return true
    }

    /**
     * Only ad state is dropped; registered listeners stay.
     */
    override fun destroy(adUnitId: String) {
        adDataHashMap.remove(adUnitId)
    }

    override fun destroy() {
        adDataHashMap.clear()
    }

    override fun registerListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener) {
        adListeners.add(rewardedInterstitialAdListener)
    }

    override fun unregisterListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener) {
        adListeners.remove(rewardedInterstitialAdListener)
    }

    /**
     * A unit never requested, or destroyed, reports false.
     */
    override fun isLoading(adUnitId: String): Boolean = adDataHashMap[adUnitId]?.status == AdStatus.LOADING

    override fun isLoaded(adUnitId: String): Boolean = adDataHashMap[adUnitId]?.status == AdStatus.LOADED
}
