/*
 * Requests MoPub native ads per ad unit id, holds each loaded ad until a caller takes its view,
 * and forwards load, failure, impression and click events to the public listener list. request
 * marks the unit as loading and builds a MoPubNative whose callback stores the ad or clears the
 * flag. It then registers a static and a Facebook renderer from the caller's NativeAdViewBinder
 * and starts the load. takeAdView hands over the stored ad once, removing it so isLoaded turns
 * false. The concurrent maps let SDK callbacks and caller threads touch the same state.
 */
package com.briribex.admanager.mopub

import android.content.Context
import android.view.View
import com.briribex.admanager.NativeAdListener
import com.briribex.admanager.NativeAdManager
import com.briribex.admanager.NativeAdViewBinder
import com.briribex.util.LogUtils
import com.mopub.common.MoPub
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.ViewBinder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList

@Suppress("ConflictingExtensionProperty")
class MoPubNativeAdManager(private val context: Context) : NativeAdManager {
    override val listener = CopyOnWriteArrayList<NativeAdListener>()
    /**
     * At most one loaded ad per unit; a later successful load replaces it.
     */
    private val nativeAdMap: ConcurrentMap<String, NativeAd> = ConcurrentHashMap()
    private val isLoadingMap: ConcurrentMap<String, Boolean> = ConcurrentHashMap()
    override var isPersonalized: Boolean = true
        set(value) {
            field = value
            MoPub.getPersonalInformationManager()?.let {
                if (value) it.grantConsent()
                else if (!value) it.revokeConsent()
            }
        }

    override fun request(
        adUnitId: String,
        nativeAdViewBinder: NativeAdViewBinder
    ) {
        // Only an in-flight load blocks a new request; an ad already loaded is replaced if the new
        // load succeeds.
        if (isLoading(adUnitId)) return

        val networkListener =
            object : MoPubNative.MoPubNativeNetworkListener {
                override fun onNativeLoad(nativeAd: NativeAd?) {
                    if (nativeAd == null) return
                    nativeAdMap[adUnitId] = nativeAd
                    isLoadingMap[adUnitId] = false
                    onLoaded(adUnitId)
                    LogUtils.d("MopubNativeAdManager native ad loaded, id: $adUnitId")
                }

                override fun onNativeFail(errorCode: NativeErrorCode?) {
                    isLoadingMap[adUnitId] = false
                    onFailedToLoad(adUnitId)

                    LogUtils.d(
                        """
                        MopubNativeAdManager native ad fail
                        id: $adUnitId
                        error code: ${errorCode?.intCode}
                        error name: ${errorCode?.name}
                    """.trimIndent()
                    )
                }
            }
        // Set before makeRequest so a repeat call for the same unit returns early until a callback
        // clears it.
        isLoadingMap[adUnitId] = true
        val mpn = MoPubNative(context,
                adUnitId,
                networkListener
        )
        // Both renderers read the same layout and shared view ids, with the Facebook binder adding
        // its media view, ad choices and advertiser name ids.
        val binder = ViewBinder.Builder(nativeAdViewBinder.layout)
                .mainImageId(nativeAdViewBinder.mainImageViewId)
                .iconImageId(nativeAdViewBinder.iconImageViewId)
                .titleId(nativeAdViewBinder.titleTextViewId)
                .textId(nativeAdViewBinder.textTextViewId)
                .callToActionId(nativeAdViewBinder.ctaButtonId)
                .privacyInformationIconImageId(nativeAdViewBinder.privacyInformationIcon)
                .build()
        mpn.registerAdRenderer(
                MoPubStaticNativeAdRenderer(
                        binder
                )
        )

        val facebookBinder = FacebookAdRenderer.FacebookViewBinder
                .Builder(nativeAdViewBinder.layout)
                .mediaViewId(nativeAdViewBinder.facebookMediaView)
                .adIconViewId(nativeAdViewBinder.iconImageViewId)
                .adChoicesRelativeLayoutId(nativeAdViewBinder.facebookAdChoicesRelativeLayout)
                .advertiserNameId(nativeAdViewBinder.facebookAdvertiserNameTextView)
                .titleId(nativeAdViewBinder.titleTextViewId)
                .textId(nativeAdViewBinder.textTextViewId)
                .callToActionId(nativeAdViewBinder.ctaButtonId)
                .build()
        mpn.registerAdRenderer(FacebookAdRenderer(facebookBinder))

        mpn.makeRequest()
    }

    override fun takeAdView(adUnitId: String, nativeAdViewBinder: NativeAdViewBinder): View? {
        nativeAdMap[adUnitId]?.let {
            // Attaching the event listener here means impression and click callbacks reach
            // listeners only for ads that were taken.
            it.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
                override fun onClick(view: View?) { onClicked(adUnitId) }
                override fun onImpression(view: View?) { onImpressed(adUnitId) }
            })
            // Removing before building the view means each loaded ad is returned at most once; a
            // second call returns null until another load completes.
            nativeAdMap.remove(adUnitId)
            // The view comes from the ad's registered renderer through AdapterHelper, with no
            // recycled view or parent passed in.
            val viewBinder = ViewBinder.Builder(0).build()
            return AdapterHelper(context, 0, 3).getAdView(
                null,
                null,
                it,
                viewBinder
            )
        }

        return null
    }

    /**
     * Defaults to false for units never requested.
     */
    override fun isLoading(adUnitId: String): Boolean = isLoadingMap[adUnitId] ?: false

    override fun isLoaded(adUnitId: String): Boolean = nativeAdMap.containsKey(adUnitId)

    /**
     * Each of these helpers calls the matching method on every registered listener in list order.
     */
    private fun onLoaded(adUnitId: String) {
        listener.forEach { it.onLoaded(adUnitId) }
    }

    private fun onFailedToLoad(adUnitId: String) {
        listener.forEach { it.onFailedToLoad(adUnitId) }
    }

    private fun onImpressed(adUnitId: String) {
        listener.forEach { it.onImpressed(adUnitId) }
    }

    private fun onClicked(adUnitId: String) {
        listener.forEach { it.onClicked(adUnitId) }
    }
}
