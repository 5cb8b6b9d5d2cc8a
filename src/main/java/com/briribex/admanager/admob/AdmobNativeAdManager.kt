/*
 * Loads AdMob native ads per ad unit id and turns a loaded ad into a view built from a
 * caller-supplied layout binder. request marks the unit as loading and stores the ad that arrives.
 * The SDK listener then clears the loading flag and fans the event out to the listeners.
 * takeAdView removes the stored ad and builds the view, so each loaded ad is handed out at most
 * once. Both maps are concurrent and the listener list is copy-on-write.
 */
package com.briribex.admanager.admob

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.briribex.admanager.NativeAdListener
import com.briribex.admanager.NativeAdManager
import com.briribex.admanager.NativeAdViewBinder
import com.briribex.admanager.R
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * NativeAdManager implementation with admob.
 */
class AdmobNativeAdManager(
    private val context: Context
) : NativeAdManager {

    override var isPersonalized = true

    /** Container to store listeners.*/
    override val listener = CopyOnWriteArrayList<NativeAdListener>()

    /** The container to store the loaded NativeAd.*/
    private val nativeAdMap = ConcurrentHashMap<String, NativeAd>()

    /** The container to store whether is loading NativeAd.*/
    private val isLoadingMap = ConcurrentHashMap<String, Boolean>()

    /**
     * Returns at once while a load for this unit is in flight. The flag is cleared only by
     * onAdLoaded or onAdFailedToLoad, so a load that never calls back keeps the unit blocked.
     */
    override fun request(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder) {
        if (isLoading(adUnitId)) {
            return
        }
        isLoadingMap[adUnitId] = true

        // forNativeAd stores the ad under the unit id, overwriting any ad that was never taken for
        // the same id.
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                nativeAdMap[adUnitId] = nativeAd
            }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Clearing the flag before notifying lets listeners see isLoaded true inside
                    // onLoaded.
                    isLoadingMap[adUnitId] = false
                    onLoaded(adUnitId)
                }


                override fun onAdImpression() {
                    super.onAdImpression()
                    onImpressed(adUnitId)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    onClicked(adUnitId)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    isLoadingMap[adUnitId] = false
                    onFailedToLoad(adUnitId)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
            .loadAd(RequestFactory.create(isPersonalized))
    }

    override fun takeAdView(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder): View? {
        // The ad is removed before the view is built, so a second call for the same unit returns
        // null until another request finishes.
        val ad = nativeAdMap.remove(adUnitId) ?: return null
        return buildAdView(ad, nativeAdViewBinder)
    }

    override fun isLoading(adUnitId: String): Boolean {
        return isLoadingMap[adUnitId] ?: false
    }

    override fun isLoaded(adUnitId: String): Boolean {
        // An older ad may still be stored while a new load runs. It is reported as not loaded
        // until that load ends.
        if (isLoading(adUnitId)) {
            return false
        } else {
            return nativeAdMap.containsKey(adUnitId)
        }
    }

    private fun onLoaded(adUnitId: String) {
        listener.forEach {
            it.onLoaded(adUnitId)
        }
    }

    private fun onImpressed(adUnitId: String) {
        listener.forEach {
            it.onImpressed(adUnitId)
        }
    }

    private fun onClicked(adUnitId: String) {
        listener.forEach {
            it.onClicked(adUnitId)
        }
    }

    private fun onFailedToLoad(adUnitId: String) {
        listener.forEach {
            it.onFailedToLoad(adUnitId)
        }
    }

    /**
     * Build ad view.
     */
    private fun buildAdView(
        ad: NativeAd,
        nativeAdViewBinder: NativeAdViewBinder
    ): View {
        // The binder's layout root must be a NativeAdView, otherwise the cast throws. It is
        // inflated without a parent, so the caller attaches it.
        val adView =
            LayoutInflater.from(context).inflate(
                nativeAdViewBinder.layout,
                null
            ) as NativeAdView

        // Set MediaView
        val mediaView =
            adView.findViewById<MediaView?>(nativeAdViewBinder.mainImageViewId)
        // Every asset view is optional. An id missing from the layout is simply skipped.
        if (mediaView != null) {
            adView.mediaView = mediaView
        }

        // Set IconImageView
        val iconImageView =
            adView.findViewById<ImageView?>(nativeAdViewBinder.iconImageViewId)
        if (iconImageView != null) {
            ad.icon?.let { icon ->
                iconImageView.setImageDrawable(icon.drawable)
            }
            adView.iconView = iconImageView
        }

        // Set TitleTextView
        val titleTextView =
            adView.findViewById<TextView?>(nativeAdViewBinder.titleTextViewId)
        if (titleTextView != null) {
            ad.headline?.let { titleTextView.text = it }
            adView.headlineView = titleTextView
        }

        // Set TextTextView
        val textTextView =
            adView.findViewById<TextView?>(nativeAdViewBinder.textTextViewId)
        // Only the body text is set here. No view is assigned to adView.bodyView.
        if (textTextView != null) {
            ad.body?.let { textTextView.text = it }
        }

        // Set CtaButton
        val ctaButton =
            adView.findViewById<Button?>(nativeAdViewBinder.ctaButtonId)
        if (ctaButton != null) {
            ad.callToAction?.let { ctaButton.text = it }
            adView.callToActionView = ctaButton
        }

        // Set Sponsored Text
        val sponsoredTextView =
            adView.findViewById<TextView?>(nativeAdViewBinder.sponsoredTextView)
        if (sponsoredTextView != null) {
            // Choose the sponsored label by whether the ad's extras contain the key
            // "social_context". For example, an ad whose extras include that key gets
            // advertisement_sponsored_text_fb.
            val isFacebookAd: Boolean = ad.extras.containsKey("social_context")
            sponsoredTextView.setText(
                if (isFacebookAd) R.string.advertisement_sponsored_text_fb
                else R.string.advertisement_sponsored_text_admob
            )
        }

        // Pass NativeAd to NativeAdView
        adView.post {
            // Posted, so the ad is attached after this method returns and after all asset views
            // above have been assigned.
            adView.setNativeAd(ad)
        }
        return adView
    }
}
