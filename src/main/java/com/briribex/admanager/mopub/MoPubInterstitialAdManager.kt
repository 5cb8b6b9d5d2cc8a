/*
 * Loads and shows MoPub interstitials per ad unit id and forwards their callbacks to registered
 * InterstitialAdListeners. An interstitial object is created only by the activity-taking request.
 * That request caches the object per ad unit and per activity and attaches a callback that clears
 * the loading flag on load or failure. Later requests reuse the cached object and skip units that
 * are already ready or loading. destroy, keyed by activity, drops the cache entries and destroys
 * the ad, so the next request for that unit builds a new one.
 */
package com.briribex.admanager.mopub

import android.app.Activity
import com.briribex.admanager.InterstitialAdListener
import com.briribex.admanager.InterstitialAdManager
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class MoPubInterstitialAdManager : InterstitialAdManager {

    /**
     * Cached interstitial per ad unit id; only request(activity, adUnitId) adds entries and only
     * destroy removes them.
     */
    private val interstitialMap = HashMap<String, MoPubInterstitial>()
    /**
     * Reverse index for destroy; one activity holds one interstitial, so a second ad unit
     * requested from the same activity replaces the first here.
     */
    private val activityInterstitialMap = HashMap<Activity, MoPubInterstitial>()
    private val adListeners = CopyOnWriteArrayList<InterstitialAdListener>()
    /**
     * True from load() until the ad's loaded or failed callback; a missing entry counts as not
     * loading.
     */
    private val isLoadingMap = HashMap<String, Boolean>()
    /**
     * The setter pushes consent to MoPub's personal information manager, if one exists, on every
     * assignment.
     */
    override var isPersonalized = true
        set(value) {
            field = value
            MoPub.getPersonalInformationManager()?.let {
                if (value) it.grantConsent()
                else if (!value) it.revokeConsent()
            }
        }

    /**
     * Does nothing for a unit with no cached interstitial, so the activity overload must run
     * first.
     */
    override fun request(adUnitId: String) {
        if (isLoaded(adUnitId)) return
        if (isLoading(adUnitId)) return
        interstitialMap[adUnitId]?.let {
            it.load()
            isLoadingMap[adUnitId] = true
        }
    }

    override fun request(activity: Activity, adUnitId: String) {
        if (isLoaded(adUnitId)) return
        if (isLoading(adUnitId)) return
        if ((interstitialMap[adUnitId] == null)) {
            interstitialMap[adUnitId] = MoPubInterstitial(activity, adUnitId).also {
                it.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
                    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                        adListeners.forEach { listener -> listener.onLoaded(adUnitId) }
                        isLoadingMap[adUnitId]?.let { isLoadingMap[adUnitId] = false }
                    }

                    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
                        adListeners.forEach { listener -> listener.onImpressed(adUnitId) }
                    }

                    override fun onInterstitialFailed(
                        interstitial: MoPubInterstitial?,
                        errorCode: MoPubErrorCode?
                    ) {
                        adListeners.forEach { listener -> listener.onFailedToLoad(adUnitId) }
                        isLoadingMap[adUnitId]?.let { isLoadingMap[adUnitId] = false }
                    }

                    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
                        adListeners.forEach { listener -> listener.onClosed(adUnitId) }
                    }

                    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
                        adListeners.forEach { listener -> listener.onClicked(adUnitId) }
                    }
                })
            }
            // The !! holds because the entry was stored just above.
            activityInterstitialMap[activity] = interstitialMap[adUnitId]!!
        }

        request(adUnitId)
    }

    override fun show(activity: Activity, adUnitId: String): Boolean = show(adUnitId)

    override fun show(adUnitId: String): Boolean {
        interstitialMap[adUnitId]?.let {
            if (it.isReady) {
                it.show()
                return true
            }
        }
        return false
    }

    override fun destroy(activity: Activity) {
        activityInterstitialMap.remove(activity)?.let { ad ->
            var key: String? = null
            // Finds the ad unit by scanning for the removed instance, since this map is keyed by
            // id rather than by activity.
            interstitialMap.entries.forEach { if (it.value == ad) key = it.key }
            key?.let { interstitialMap.remove(it); isLoadingMap.remove(it) }
            ad.destroy()
        }
    }

    override fun registerListener(interstitialAdListener: InterstitialAdListener) {
        // Inserts at the front, so the newest listener hears each callback first.
        adListeners.add(0, interstitialAdListener)
    }

    override fun unregisterListener(interstitialAdListener: InterstitialAdListener) {
        adListeners.remove(interstitialAdListener)
    }

    override fun isLoading(adUnitId: String): Boolean {
        return isLoadingMap[adUnitId] ?: false
    }

    override fun isLoaded(adUnitId: String): Boolean {
        return interstitialMap[adUnitId]?.isReady ?: false
    }
}
