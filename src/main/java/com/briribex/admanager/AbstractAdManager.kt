/*
 * Implements the AdManager contract by forwarding each interstitial, native, rewarded, open and
 * rewarded interstitial call unchanged to one of five per-format managers held in lateinit fields.
 * A subclass must assign context and all five managers before any forwarding method or the
 * isPersonalized setter runs, or Kotlin throws UninitializedPropertyAccessException. The subclass
 * also supplies init and isInitializedFlow, which are not implemented here, and fills
 * onInitListeners. The deprecated overloads have empty bodies or return false.
 */
package com.briribex.admanager

import android.app.Activity
import android.content.Context
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbstractAdManager : AdManager {
    /**
     * Assigned by a subclass; nothing in this class reads or writes it, and reading it before
     * assignment throws.
     */
    protected lateinit var context: Context

    @Deprecated(
        message = "Use flow type filed.",
        replaceWith = ReplaceWith(expression = "isInitializedFlow"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * A plain stored flag with no link to isInitializedFlow; the ERROR-level deprecation makes
     * Kotlin references to it fail to compile.
     */
    override var isInitialized: Boolean = false
    /**
     * A copy-on-write list, so listeners can be added while another thread iterates it, and that
     * thread sees a snapshot; the interface exposes it only as a read-only List, and nothing in
     * this class adds to it or runs it.
     */
    override val onInitListeners: CopyOnWriteArrayList<Runnable> = CopyOnWriteArrayList()

    /**
     * The subclass must assign each delegate before the matching forwarding methods run; this
     * class never reassigns or clears them.
     */
    protected lateinit var interstitialAdManager: InterstitialAdManager
    protected lateinit var nativeAdManager: NativeAdManager
    protected lateinit var rewardedAdManager: RewardedAdManager
    protected lateinit var openAdManager: OpenAdManager
    protected lateinit var rewardedInterstitialAdManager: RewardedInterstitialAdManager

    /**
     * The initializer sets the backing field directly without running the setter, so the delegates
     * keep their own values until the first explicit assignment.
     */
    override var isPersonalized: Boolean = true
        set(value) {
            // Stores the value first, then updates the delegates in order; if, say,
            // nativeAdManager is still unassigned, the field and interstitialAdManager are already
            // updated when the setter throws, and the later delegates are not.
            field = value
            interstitialAdManager.isPersonalized = value
            nativeAdManager.isPersonalized = value
            rewardedAdManager.isPersonalized = value
            openAdManager.isPersonalized = value
            rewardedInterstitialAdManager.isPersonalized = value
        }

    /**
     * Interstitials need an Activity for both loading and showing; the Boolean returned by show
     * comes straight from the delegate.
     */
    override fun requestInterstitial(activity: Activity, adUnitId: String) {
        interstitialAdManager.request(activity, adUnitId)
    }

    override fun showInterstitial(activity: Activity, adUnitId: String): Boolean {
        return interstitialAdManager.show(activity, adUnitId)
    }

    override fun destroyInterstitial(activity: Activity) {
        interstitialAdManager.destroy(activity)
    }

    override fun registerInterstitialAdListener(interstitialAdListener: InterstitialAdListener) {
        interstitialAdManager.registerListener(interstitialAdListener)
    }

    override fun unregisterInterstitialAdListener(interstitialAdListener: InterstitialAdListener) {
        interstitialAdManager.unregisterListener(interstitialAdListener)
    }

    override fun isInterstitialLoading(adUnitId: String): Boolean {
        return interstitialAdManager.isLoading(adUnitId)
    }

    override fun isInterstitialLoaded(adUnitId: String): Boolean {
        return interstitialAdManager.isLoaded(adUnitId)
    }

    /**
     * Native listeners go straight into the delegate's exposed listener collection rather than
     * through a register method, so duplicates and missing entries follow that collection's own
     * rules.
     */
    override fun registerNativeAdListener(nativeAdListener: NativeAdListener) {
        nativeAdManager.listener.add(nativeAdListener)
    }

    override fun unregisterNativeAdListener(nativeAdListener: NativeAdListener) {
        nativeAdManager.listener.remove(nativeAdListener)
    }

    /**
     * The same view binder type is passed to both request and takeNativeAdView; a null view from
     * the delegate is returned unchanged.
     */
    override fun requestNative(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder) {
        nativeAdManager.request(adUnitId, nativeAdViewBinder)
    }

    override fun takeNativeAdView(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder): View? {
        return nativeAdManager.takeAdView(adUnitId, nativeAdViewBinder)
    }

    override fun isNativeLoading(adUnitId: String): Boolean {
        return nativeAdManager.isLoading(adUnitId)
    }

    override fun isNativeLoaded(adUnitId: String): Boolean {
        return nativeAdManager.isLoaded(adUnitId)
    }

    override fun requestRewardedAd(activity: Activity, adUnitId: String) {
        rewardedAdManager.request(activity, adUnitId)
    }

    override fun showRewardedAd(activity: Activity, adUnitId: String): Boolean {
        return rewardedAdManager.show(activity, adUnitId)
    }

    override fun registerRewardedAdListener(listener: RewardedAdListener) {
        rewardedAdManager.registerListener(listener)
    }

    override fun unregisterRewardedAdListener(listener: RewardedAdListener) {
        rewardedAdManager.unregisterListener(listener)
    }

    override fun isRewardedAdLoading(adUnitId: String): Boolean {
        return rewardedAdManager.isLoading(adUnitId)
    }

    override fun isRewardedAdLoaded(adUnitId: String): Boolean {
        return rewardedAdManager.isLoaded(adUnitId)
    }

    /**
     * Rewarded ads are destroyed all at once for the given context, not per ad unit.
     */
    override fun destroyRewardedAds(context: Context) {
        rewardedAdManager.destroyAll(context)
    }

    /**
     * Open ads take only the unit id to load; an Activity is needed only to show or destroy, and
     * in showOpenAd it comes after the unit id.
     */
    override fun requestOpenAd(adUnitId: String) {
        openAdManager.request(adUnitId)
    }

    override fun showOpenAd(adUnitId: String, activity: Activity): Boolean {
        return openAdManager.show(adUnitId, activity)
    }

    override fun destroyOpenAd(activity: Activity) {
        openAdManager.destroy(activity)
    }

    override fun registerOpenAdListener(openAdListener: OpenAdListener) {
        openAdManager.registerListener(openAdListener)
    }

    override fun unregisterOpenAdListener(openAdListener: OpenAdListener) {
        openAdManager.unregisterListener(openAdListener)
    }

    override fun isOpenAdLoading(adUnitId: String): Boolean {
        return openAdManager.isLoading(adUnitId)
    }

    override fun isOpenAdLoaded(adUnitId: String): Boolean {
        return openAdManager.isLoaded(adUnitId)
    }

    /**
     * Rewarded interstitial calls put the unit id first and load with a Context, unlike the
     * activity-first interstitial and rewarded calls.
     */
    override fun requestRewardedInterstitialAd(adUnitId: String, context: Context) {
        rewardedInterstitialAdManager.request(adUnitId, context)
    }

    override fun showRewardedInterstitialAd(adUnitId: String, activity: Activity): Boolean {
        return rewardedInterstitialAdManager.show(adUnitId, activity)
    }

    /**
     * There are two destroy overloads, one for a single unit id and one with no argument; the
     * delegate decides which ads the second one clears.
     */
    override fun destroyRewardedInterstitialAd(adUnitId: String) {
        rewardedInterstitialAdManager.destroy(adUnitId)
    }

    override fun destroyRewardedInterstitialAd() {
        rewardedInterstitialAdManager.destroy()
    }

    override fun registerRewardedInterstitialAdListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener) {
        rewardedInterstitialAdManager.registerListener(rewardedInterstitialAdListener)
    }

    override fun unregisterRewardedInterstitialAdListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener) {
        rewardedInterstitialAdManager.unregisterListener(rewardedInterstitialAdListener)
    }

    override fun isRewardedInterstitialAdLoading(adUnitId: String): Boolean {
        return rewardedInterstitialAdManager.isLoading(adUnitId)
    }

    override fun isRewardedInterstitialAdLoaded(adUnitId: String): Boolean {
        return rewardedInterstitialAdManager.isLoaded(adUnitId)
    }

    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        level = DeprecationLevel.ERROR,
    )
    /**
     * The ERROR-level overloads from here on never reach a delegate, and Kotlin callers cannot
     * compile against them.
     */
    override fun pauseRewardedAds(context: Context) {
    }

    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        level = DeprecationLevel.ERROR,
    )
    override fun resumeRewardedAds(context: Context) {
    }

    @Deprecated(
        message = "It's deprecated because admob sdk had been updated.",
        replaceWith = ReplaceWith(expression = "requestInterstitial(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    override fun requestInterstitial(adUnitId: String) {
    }

    @Deprecated(
        message = "It's deprecated because admob sdk had been updated.",
        replaceWith = ReplaceWith(expression = "showInterstitial(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * Always reports that no ad was displayed.
     */
    override fun showInterstitial(adUnitId: String): Boolean {
        return false
    }

    @Deprecated(
        message = "It's deprecated because admob sdk had been updated.",
        replaceWith = ReplaceWith(expression = "requestRewardedAd(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    override fun requestRewardedAd(adUnitId: String) {
    }

    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith(expression = "showRewardedAd(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    override fun showRewardedAd(adUnitId: String): Boolean {
        return false
    }
}
