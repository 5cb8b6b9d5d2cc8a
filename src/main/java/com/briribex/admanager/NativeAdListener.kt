package com.briribex.admanager

/**
 * Every callback defaults to a no-op, so subclasses override only the events they need.
 */
open class NativeAdListener {

    open fun onLoaded(adUnitId: String) {
        // Implement it if you need.
    }

    open fun onFailedToLoad(adUnitId: String) {
        // Implement it if you need.
    }

    open fun onClicked(adUnitId: String) {
        // Implement it if you need.
    }

    open fun onImpressed(adUnitId: String) {
        // Implement it if you need.
    }
}
