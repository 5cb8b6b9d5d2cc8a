package com.briribex.admanager

import com.google.android.gms.ads.AdError

/**
 * All callbacks default to no-ops; override only what you need.
 */
open class RewardedInterstitialAdListener {
    open fun onLoaded(adUnitId: String) {
        // Implement it if you need.
    }

    /**
     * error is nullable here and in onFailedToShow, so overrides must handle a failure with no
     * AdError.
     */
    open fun onFailedToLoad(adUnitId: String, error: AdError?) {
        // Implement it if you need.
    }

    open fun onImpressed(adUnitId: String) {
        // Implement it if you need.
    }

    open fun onClicked(adUnitId: String) {
        // Implement it if you need.
    }

    open fun onShowed(adUnitId: String) {
        // Implement it if you need.
    }

    open fun onRewarded(adUnitId: String, item: RewardedAdItem) {
        // Implement it if you need.
    }

    open fun onClosed(adUnitId: String) {
        // Implement it if you need.
    }

    open fun onFailedToShow(adUnitId: String, error: AdError?) {
        // Implement it if you need.
    }
}
