/*
 * Declares how callers request native ads per ad unit id with a view binder, check load state, and
 * take the resulting View, which may be null.
 */
package com.briribex.admanager

import android.view.View

interface NativeAdManager {
    var isPersonalized: Boolean
    fun request(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder)
    fun isLoaded(adUnitId: String): Boolean
    fun isLoading(adUnitId: String): Boolean
    fun takeAdView(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder): View?
    val listener: MutableList<NativeAdListener>
}
