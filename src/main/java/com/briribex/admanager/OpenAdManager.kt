/*
 * Contract for open ads keyed by ad unit id: callers request, check isLoading or isLoaded, then
 * show with an Activity. Overloads with an isPortrait flag exist for the checks and show.
 * Registered OpenAdListener instances receive the callbacks.
 */
package com.briribex.admanager

import android.app.Activity

interface OpenAdManager {
    var isPersonalized: Boolean
    fun isLoading(adUnitId: String): Boolean
    fun isLoaded(adUnitId: String): Boolean
    fun isLoaded(adUnitId: String, isPortrait: Boolean): Boolean
    fun request(adUnitId: String)
    fun show(adUnitId: String, activity: Activity): Boolean
    fun show(adUnitId: String, activity: Activity, isPortrait: Boolean): Boolean
    fun isLoading(adUnitId: String, isPortrait: Boolean): Boolean
    fun destroy(activity: Activity)
    fun registerListener(openAdListener: OpenAdListener)
    fun unregisterListener(openAdListener: OpenAdListener)
}
