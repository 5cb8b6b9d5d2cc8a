package com.briribex.admanager

import android.app.Activity
import android.content.Context
import android.view.View
import kotlinx.coroutines.flow.StateFlow

/**
 * Public entry point for every ad format; each request, show and status query is keyed by an ad
 * unit id string. Argument order differs by format: interstitial and rewarded take the Activity
 * first, while open and rewarded interstitial take the ad unit id first. In init, adAppId and
 * adUnitId default to empty strings but volume has no default, so a caller that omits the defaults
 * must pass volume by name.
 */
interface AdManager {

    /**
     * The initialized status of the AdManager.
     */
    @Deprecated(
        message = "Use flow type filed.",
        replaceWith = ReplaceWith(expression = "isInitializedFlow"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * ERROR level makes any reference a compile error. isInitializedFlow replaces it, and as a
     * StateFlow it always holds a current value that a new collector receives at once.
     */
    var isInitialized: Boolean

    /**
     * The initialized status of the AdManager.
     */
    val isInitializedFlow: StateFlow<Boolean>

    /**
     * Callback List while the initialized finished.
     */
    val onInitListeners: List<Runnable>

    /**
     * Use this function to initialize AdManager.
     */
    fun init(context: Context, adAppId: String = "", adUnitId: String = "", volume: Float)

    /**
     * Provide a personalization indicator for ad requests.
     */
    var isPersonalized: Boolean

    /**
     * Provide a pause indicator for ad requests.
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        level = DeprecationLevel.ERROR,
    )
    /**
     * ERROR level keeps any call from compiling; implementations may leave the body empty.
     */
    fun pauseRewardedAds(context: Context)

    /**
     * Revert to the state of function pauseRewardedAds.
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        level = DeprecationLevel.ERROR,
    )
    /**
     * Same as pauseRewardedAds: ERROR level, so no caller compiles against it.
     */
    fun resumeRewardedAds(context: Context)

    /**
     * Load interstitial ad with ad unit id
     */
    fun requestInterstitial(activity: Activity, adUnitId: String)

    /**
     * Load interstitial ad with ad unit id
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been updated.",
        replaceWith = ReplaceWith(expression = "requestInterstitial(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * This overload lacks the Activity that the replacement requires; ERROR level forbids calling
     * it.
     */
    fun requestInterstitial(adUnitId: String)

    /**
     * Display interstitial ad
     * @return whether ad would be displayed.
     */
    fun showInterstitial(activity: Activity, adUnitId: String): Boolean

    /**
     * Display interstitial ad
     * @return whether ad would be displayed.
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been updated.",
        replaceWith = ReplaceWith(expression = "showInterstitial(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * ERROR level forbids calling it; use the overload that takes an Activity.
     */
    fun showInterstitial(adUnitId: String): Boolean

    /**
     * Destroy interstitial ad
     */
    fun destroyInterstitial(activity: Activity)

    /**
     * Set listener to monitor various stages of interstitial ad. This will also get the current ad unit id
     */
    fun registerInterstitialAdListener(interstitialAdListener: InterstitialAdListener)

    /**
     * Remove listener to monitor various stages of interstitial ad.
     */
    fun unregisterInterstitialAdListener(interstitialAdListener: InterstitialAdListener)

    /**
     * Indicate interstitial ad is loading or not
     */
    fun isInterstitialLoading(adUnitId: String): Boolean

    /**
     * Indicate interstitial ad is already loaded or not
     */
    fun isInterstitialLoaded(adUnitId: String): Boolean

    /**
     * Add listener to monitor loading, failed and loaded status of native ad.
     */
    fun registerNativeAdListener(nativeAdListener: NativeAdListener)

    /**
     * Remove listener to monitor loading, failed and loaded status of native ad.
     */
    fun unregisterNativeAdListener(nativeAdListener: NativeAdListener)

    /**
     * Start to load native ad
     */
    fun requestNative(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder)

    /**
     * Get the loaded native ad
     */
    fun takeNativeAdView(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder): View?

    /**
     * Indicate native is loading or not
     */
    fun isNativeLoading(adUnitId: String): Boolean

    /**
     * Indicate native is already loaded or not
     */
    fun isNativeLoaded(adUnitId: String): Boolean

    /**
     * Load rewarded ad with ad unit id.
     */
    fun requestRewardedAd(activity: Activity, adUnitId: String)

    /**
     * Load rewarded ad with ad unit id.
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been updated.",
        replaceWith = ReplaceWith(expression = "requestRewardedAd(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * Same pattern: callers must switch to the overload that takes an Activity.
     */
    fun requestRewardedAd(adUnitId: String)

    /**
     * Display rewarded ad
     * @return whether ad would be displayed.
     */
    fun showRewardedAd(activity: Activity, adUnitId: String): Boolean

    /**
     * Display rewarded ad
     * @return whether ad would be displayed.
     */
    @Deprecated(
        message = "It's deprecated because admob sdk had been upgraded.",
        replaceWith = ReplaceWith(expression = "showRewardedAd(activity, adUnitId)"),
        level = DeprecationLevel.ERROR,
    )
    /**
     * Declared to return whether the ad would be displayed, but ERROR level forbids any call; the
     * Activity overload replaces it.
     */
    fun showRewardedAd(adUnitId: String): Boolean

    /**
     * Set listener to monitor various stages of rewarded ad.
     */
    fun registerRewardedAdListener(listener: RewardedAdListener)

    /**
     * Remove listener to monitor various stages of rewarded ad.
     */
    fun unregisterRewardedAdListener(listener: RewardedAdListener)

    /**
     * Indicate rewarded ad is loading or not
     */
    fun isRewardedAdLoading(adUnitId: String): Boolean

    /**
     * Indicate rewarded ad is already loaded or not
     */
    fun isRewardedAdLoaded(adUnitId: String): Boolean

    /**
     * Destroy rewarded ad
     */
    fun destroyRewardedAds(context: Context)

    /**
     * Load open ad with ad unit id
     */
    fun requestOpenAd(adUnitId: String)

    /**
     * Display open ad with ad unit id
     */
    fun showOpenAd(adUnitId: String, activity: Activity): Boolean

    /**
     * Destroy open ad
     */
    fun destroyOpenAd(activity: Activity)

    /**
     * Set listener to monitor various stages of open ad.
     */
    fun registerOpenAdListener(openAdListener: OpenAdListener)

    /**
     * Remove listener to monitor various stages of open ad.
     */
    fun unregisterOpenAdListener(openAdListener: OpenAdListener)

    /**
     * Indicate open ad is loading or not
     */
    fun isOpenAdLoading(adUnitId: String): Boolean

    /**
     * Indicate open ad is already loaded or not
     */
    fun isOpenAdLoaded(adUnitId: String): Boolean

    /**
     * Load rewarded interstitial ad with ad unit id
     */
    fun requestRewardedInterstitialAd(adUnitId: String, context: Context)

    /**
     * Display rewarded interstitial ad
     * @return whether ad would be displayed.
     */
    fun showRewardedInterstitialAd(adUnitId: String, activity: Activity): Boolean

    /**
     * Destroy rewarded interstitial ad
     */
    fun destroyRewardedInterstitialAd(adUnitId: String)

    /**
     * Destroy rewarded interstitial ad
     */
    fun destroyRewardedInterstitialAd()

    /**
     * Set listener to monitor various stages of rewarded interstitial ad.
     */
    fun registerRewardedInterstitialAdListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener)

    /**
     * Remove listener to monitor various stages of rewarded interstitial ad.
     */
    fun unregisterRewardedInterstitialAdListener(rewardedInterstitialAdListener: RewardedInterstitialAdListener)

    /**
     * Indicate rewarded interstitial ad is loading or not
     */
    fun isRewardedInterstitialAdLoading(adUnitId: String): Boolean

    /**
     * Indicate rewarded interstitial ad is already loaded or not
     */
    fun isRewardedInterstitialAdLoaded(adUnitId: String): Boolean
}
