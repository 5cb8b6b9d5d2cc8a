/*
 * Starts the MoPub SDK and builds the interstitial, native and rewarded managers held by the base
 * class. init stores the context, begins SDK initialization with the ad unit id, and creates the
 * managers without waiting for it. Init listeners run once right after the managers exist and
 * again when the SDK finishes, which is also when isInitializedFlow becomes true.
 */
package com.briribex.admanager.mopub

import android.content.Context
import com.briribex.admanager.AbstractAdManager
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MoPubAdManager : AbstractAdManager() {

    private val isInitializedFlowImp: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isInitializedFlow: StateFlow<Boolean> = isInitializedFlowImp

    override fun init(context: Context, adAppId: String, adUnitId: String, volume: Float) {
        this.context = context
        MoPub.initializeSdk(
            context,
            SdkConfiguration.Builder(adUnitId).build(),
            object : SdkInitializationListener {
                override fun onInitializationFinished() {
                    isInitializedFlowImp.value = true
                    onInitListeners.forEach { it.run() }
                }
            }
        )

        interstitialAdManager = MoPubInterstitialAdManager()
        nativeAdManager = MoPubNativeAdManager(context)
        rewardedAdManager = MoPubRewardedAdManager()

        onInitListeners.forEach { it.run() }
    }
}
