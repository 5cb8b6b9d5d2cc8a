package com.briribex.admanager

import android.app.Activity

/**
 * A interstitial ad placement in a screen.
 */
data class InterstitialAdPlacement(
        val activity: Activity,
        val unitId: String
)
