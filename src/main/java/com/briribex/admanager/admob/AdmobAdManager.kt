/*
 * Starts the Mobile Ads SDK once and creates a manager for each ad format, storing them in the
 * base class fields. init returns at once; isInitializedFlow turns true, and the registered init
 * listeners run, only when the SDK reports that initialization is complete.
 */
package com.briribex.admanager.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.briribex.admanager.AbstractAdManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AdmobAdManager : AbstractAdManager() {

    private var isManagerInitialized = false

    private val isInitializedFlowImp: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isInitializedFlow: StateFlow<Boolean> = isInitializedFlowImp


    /**
     * Registers a test device id for ad requests
     */
    fun addTestDeviceId(testDeviceId: String) {
        RequestFactory.addTestDeviceId(testDeviceId)
    }

    /**
     * Together with the flag, synchronization ensures the managers are created only once; later
     * calls keep the first context and volume.
     */
    @Synchronized
    override fun init(context: Context, adAppId: String, adUnitId: String, volume: Float) {
        if (isManagerInitialized) {
            return
        }

        this.context = context

        // The status argument is not read; completion alone flips the flow and runs the listeners.
        MobileAds.initialize(context) { initializationStatus: InitializationStatus ->
            isInitializedFlowImp.value = true
            onInitListeners.forEach { it.run() }
        }

        MobileAds.setAppVolume(volume)

        interstitialAdManager = AdmobInterstitialAdManager()
        nativeAdManager = AdmobNativeAdManager(context)
        rewardedAdManager = AdMobRewardedAdManager()
        openAdManager = AdmobOpenAdManager(context)
        rewardedInterstitialAdManager = AdmobRewardedInterstitialAdManager()

        // Set last, after every manager has been created.
        isManagerInitialized = true
    }
}
