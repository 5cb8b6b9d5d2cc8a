package com.briribex.admanager

/**
 * Every callback has an empty default body, so a subclass overrides only the events it needs. Each
 * callback receives the ad unit id the event concerns.
 */
open class InterstitialAdListener {
    /**
     * Call when close ad.
     */
    open fun onClosed(adUnitId: String) {}

    /**
     * Call when ad showed.
     */
    open fun onShowed(adUnitId: String) {}

    /**
     * Call when ad show failed.
     */
    open fun onFailedToShow(adUnitId: String) {}

    /**
     * Call when ad clicked.
     */
    open fun onClicked(adUnitId: String) {}

    /**
     * Call when ad impressed.
     */
    open fun onImpressed(adUnitId: String) {}

    /**
     * Call when interstitial ad is loaded.
     */
    open fun onLoaded(adUnitId: String) {}

    /**
     * Call when interstitial ad load failed.
     */
    open fun onFailedToLoad(adUnitId: String) {}
}
