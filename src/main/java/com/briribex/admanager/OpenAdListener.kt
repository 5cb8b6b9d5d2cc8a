/*
 * Callbacks keyed by ad unit id; both failure callbacks carry the AdMob AdError describing why the
 * load or show failed.
 */
package com.briribex.admanager

import com.google.android.gms.ads.AdError

interface OpenAdListener {
    fun onLoaded(adUnitId: String)
    fun onFailedToLoad(adUnitId: String, error: AdError)
    fun onImpressed(adUnitId: String)
    fun onClosed(adUnitId: String)
    fun onFailedToShow(adUnitId: String, error: AdError)
}
