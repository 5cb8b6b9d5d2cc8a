/*
 * Builds Admob ad requests, first pushing the collected test device ids into the global Mobile Ads
 * configuration, then adding the non-personalized extra when personalization is off.
 */
package com.briribex.admanager.admob

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds

internal class RequestFactory {

    companion object {
        /**
         * Shared process-wide; duplicate ids collapse, and ids added later take effect at the next
         * create call.
         */
        private val testDeviceIds: MutableSet<String> = mutableSetOf()

        internal fun addTestDeviceId(addTestDeviceId: String) {
            testDeviceIds.add(addTestDeviceId)
        }

        fun create(isPersonalized: Boolean): AdRequest {
            val builder = AdRequest.Builder()
            // setup test device
            MobileAds.setRequestConfiguration(
                    MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds.toList()).build()
            )
            // setup AdNetworkExtras for non-personalized ad
            if (!isPersonalized) {
                val bundle = Bundle()
                // The AdMob adapter's non-personalized-ads extra, attached only to this request.
                bundle.putString("npa", "1")
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            }
            return builder.build()
        }
    }
}
