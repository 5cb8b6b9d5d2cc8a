package com.briribex.admanager

/**
 * Each id starts at 0 until assigned; data class equality and hashing use only layout, not these
 * vars.
 */
data class NativeAdViewBinder(val layout: Int) {

    // Admob native ad view id
    var mainImageViewId = 0
    var admobMediaView = 0

    // Facebook native ad view id
    var facebookMediaView = 0
    var facebookIconView = 0
    var facebookAdChoicesRelativeLayout = 0
    var facebookAdvertiserNameTextView = 0

    // Common ad view bind id
    var iconImageViewId = 0
    var titleTextViewId = 0
    var textTextViewId = 0
    var ctaButtonId = 0
    var privacyInformationIcon = 0
    var sponsoredTextView = 0

}
