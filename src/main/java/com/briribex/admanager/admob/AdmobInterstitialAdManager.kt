/*
 * Manages AdMob interstitial ads keyed by ad unit id, tracking each unit's load status and
 * forwarding SDK callbacks to the registered listeners. A unit moves from LOADING to LOADED or
 * FAILED through request, and show moves a LOADED unit back to NOT_INIT so that it must be
 * requested again. Each activity that requested a unit is remembered, so destroy can drop every
 * unit that activity asked for. The two status maps are plain HashMaps written both by callers and
 * by the SDK load callbacks. The listener list is copy-on-write.
 */
package com.briribex.admanager.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.briribex.admanager.InterstitialAdListener
import com.briribex.admanager.InterstitialAdManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * InterstitialAdManager implementation with Admob Interstitial Ad.
 */
class AdmobInterstitialAdManager : InterstitialAdManager {
    /** Store the relation of activity and ads.*/
    private val activityInterstitialMap = HashMap<Activity, MutableSet<String>>()
    /** Store the data of interstitial ads.*/
    private val interstitialMap = HashMap<String, InterstitialAdData>()
    /** Container to store listeners.*/
    private val adListeners = CopyOnWriteArrayList<InterstitialAdListener>()

    override var isPersonalized = true

    /**
     * A load starts only when the unit is unknown, NOT_INIT or FAILED. A call while the unit is
     * LOADING or LOADED does nothing, so repeated calls never stack loads for one unit.
     */
    override fun request(activity: Activity, adUnitId: String) {
        val application = activity.application
        val interstitialAdData = interstitialMap[adUnitId]

        if (interstitialAdData == null ||
            interstitialAdData.status == InterstitialAdStatus.NOT_INIT ||
            interstitialAdData.status == InterstitialAdStatus.FAILED
        ) {
            if (!activityInterstitialMap.containsKey(activity)) {
                activityInterstitialMap[activity] = LinkedHashSet()
            }
            // Links the unit to this activity so destroy(activity) can later remove it. The
            // LinkedHashSet ignores duplicate ids.
            activityInterstitialMap[activity]?.add(adUnitId)

            // Set the status to loading
            interstitialMap[adUnitId] = InterstitialAdData(status = InterstitialAdStatus.LOADING)

            val request = RequestFactory.create(isPersonalized)
            val adLoadCallback = object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    // The safe calls write into whichever entry exists when the callback fires. If
                    // destroy removed the entry first, nothing is stored, but listeners are still
                    // notified.
                    interstitialMap[adUnitId]?.ad = ad
                    interstitialMap[adUnitId]?.status = InterstitialAdStatus.LOADED
                    // Notify the load status
                    adListeners.forEach { it.onLoaded(adUnitId) }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    interstitialMap[adUnitId]?.status = InterstitialAdStatus.FAILED
                    // Notify the load status
                    adListeners.forEach { it.onFailedToLoad(adUnitId) }
                }
            }

            // Loads with the application context, not the activity.
            InterstitialAd.load(application, adUnitId, request, adLoadCallback)
        }
    }

    /**
     * Returns false unless the unit is LOADED. True means show was called, not that the ad
     * appeared; a display failure arrives later through onFailedToShow.
     */
    override fun show(activity: Activity, adUnitId: String): Boolean {
        val interstitialAdData = interstitialMap[adUnitId]

        if (interstitialAdData == null ||
            interstitialAdData.status != InterstitialAdStatus.LOADED
        ) {
            return false
        }

        // The callback is set before show so that the show, impression and click events of this
        // display reach the listeners.
        interstitialAdData.ad?.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                adListeners.forEach { it.onFailedToShow(adUnitId) }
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

        interstitialAdData.ad?.show(activity)

        // Resetting to NOT_INIT means the next request loads a fresh ad. A second show call
        // returns false until then.
        interstitialAdData.status = InterstitialAdStatus.NOT_INIT

        return true
    }

    /**
     * Removes every unit this activity requested, even when another activity also requested the
     * same unit id.
     */
    override fun destroy(activity: Activity) {
        activityInterstitialMap.remove(activity)?.forEach {
            interstitialMap.remove(it)
        }
    }

    override fun registerListener(interstitialAdListener: InterstitialAdListener) {
        // Inserting at index 0 means the most recently registered listener is notified first.
        adListeners.add(0, interstitialAdListener)
    }

    override fun unregisterListener(interstitialAdListener: InterstitialAdListener) {
        adListeners.remove(interstitialAdListener)
    }

    /**
     * An unknown unit id counts as not loading.
     */
    override fun isLoading(adUnitId: String): Boolean {
        val interstitialAdData = interstitialMap[adUnitId]
        return interstitialAdData != null && interstitialAdData.status == InterstitialAdStatus.LOADING
    }

    override fun isLoaded(adUnitId: String): Boolean {
        val interstitialAdData = interstitialMap[adUnitId]
        return interstitialAdData != null && interstitialAdData.status == InterstitialAdStatus.LOADED
    }

    /**
     * It's deprecated because admob sdk had been upgraded.
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith(expression = "request(activity, adUnitId)"),
        level = DeprecationLevel.ERROR
    )
    /**
     * DeprecationLevel.ERROR makes Kotlin calls fail to compile. The body is empty and loads
     * nothing.
     */
    override fun request(adUnitId: String) {
    }

    /**
     * It's deprecated because admob sdk had been upgraded.
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith(expression = "show(activity, adUnitId)"),
        level = DeprecationLevel.ERROR
    )
    override fun show(adUnitId: String): Boolean {
        return false
    }

    /**
     * ad stays null until onAdLoaded fills it in.
     */
    private data class InterstitialAdData(
        var ad: InterstitialAd? = null,
        var status: InterstitialAdStatus
    )

    /** The status of interstitial ad's lifecycle.*/
    private enum class InterstitialAdStatus {
        NOT_INIT, LOADING, LOADED, FAILED
    }
}
