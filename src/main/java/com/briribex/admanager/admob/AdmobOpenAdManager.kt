/*
 * Loads and shows app-open ads for each ad unit, keeping one slot per orientation (portrait and
 * landscape) in a nested map keyed by ad unit ID, then orientation. request starts a load for
 * every slot that is absent, failed, reset or expired, and the load callbacks fill the slot and
 * notify registered listeners. show picks the slot matching the requested orientation, refuses
 * unless it is loaded and fresh, and attaches a full-screen callback that moves the slot to
 * SHOWING and then removes it. The status queries read the same map, and expiry checks also reset
 * a stale slot's status as a side effect.
 */
package com.briribex.admanager.admob

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.briribex.admanager.OpenAdListener
import com.briribex.admanager.OpenAdManager
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 管理開屏廣告
 *
 * 加載並顯示廣告，追踪狀態。
 *
 * @param myApplication 應用程式 context
 */
class AdmobOpenAdManager(
    private val myApplication: Context
) : OpenAdManager {

    // 儲存 {"AdUnitId" : {"Orientation": 開屏廣告} } 的資訊
    internal val openAdMap = HashMap<String, HashMap<Int, OpenAdData>>()

    /**
     * Read by RequestFactory.create for each new load, so changing it affects only loads started
     * afterwards.
     */
    override var isPersonalized: Boolean = true

    /**
     * Copy-on-write lets a listener register or unregister from inside a callback while forEach is
     * iterating, without a ConcurrentModificationException.
     */
    internal val adListeners = CopyOnWriteArrayList<OpenAdListener>()

    /**
     * 請求一個新的開屏廣告。
     *
     * @param adUnitId 開屏廣告的廣告單元ID。
     */
    override fun request(adUnitId: String) {
        // Each call handles both orientations, giving each its own load and callback.
        for (orientation in arrayOf(Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_LANDSCAPE)) {
            val adData = openAdMap[adUnitId]?.get(orientation)

            // LOADING, SHOWING and fresh LOADED slots are skipped, so repeated calls don't start
            // duplicate loads; isAdExpired also flips an expired slot to NOT_INIT here.
            if (adData == null ||
                adData.status == OpenAdStatus.NOT_INIT ||
                adData.status == OpenAdStatus.FAILED ||
                (adData.status == OpenAdStatus.LOADED && isAdExpired(adData))
            ) {
                val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(openAd: AppOpenAd) {
                        super.onAdLoaded(openAd)
                        // The slot is looked up again rather than captured, so the result lands in
                        // whatever slot is stored for this orientation when the callback runs.
                        openAdMap[adUnitId]?.get(orientation)?.apply {
                            ad = openAd
                            status = OpenAdStatus.LOADED
                            loadedTime = Date().time
                        }

                        // onLoaded fires only once both orientations are loaded: if portrait
                        // finishes first, nothing is sent, and when landscape then finishes,
                        // listeners are notified once.
                        if (openAdMap[adUnitId]?.get(Configuration.ORIENTATION_PORTRAIT)?.status == OpenAdStatus.LOADED &&
                            openAdMap[adUnitId]?.get(Configuration.ORIENTATION_LANDSCAPE)?.status == OpenAdStatus.LOADED) {
                            adListeners.forEach {
                                it.onLoaded(adUnitId)
                            }
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        openAdMap[adUnitId]?.get(orientation)?.apply {
                            status = OpenAdStatus.FAILED
                        }

                        // Dropping the slot makes the next request see null and retry. Failures
                        // are reported per orientation, so one unit can report two failures.
                        openAdMap[adUnitId]?.remove(orientation)

                        adListeners.forEach {
                            it.onFailedToLoad(adUnitId, loadAdError)
                        }
                    }
                }

                val request = RequestFactory.create(isPersonalized)

                // The LOADING slot is stored before AppOpenAd.load so that the callback finds it
                // and isLoading reports true right away.
                if (openAdMap[adUnitId] == null) {
                    openAdMap[adUnitId] = hashMapOf(orientation to OpenAdData( status = OpenAdStatus.LOADING))
                } else {
                    openAdMap[adUnitId]?.set(orientation, OpenAdData( status = OpenAdStatus.LOADING))
                }

                AppOpenAd.load(myApplication, adUnitId, request, orientation, loadCallback)
            }
        }
    }

    /**
     * 顯示開屏廣告。當呼叫時，檢查廣告是否可用，發生錯誤時運行廣告失敗回調。
     *
     * @param adUnitId 開屏廣告的廣告單元ID。
     * @param activity 展示廣告的activity
     */
    override fun show(adUnitId: String, activity: Activity): Boolean {
        // Any configuration other than portrait, including an undefined one, selects the landscape
        // slot.
        return show(adUnitId, activity, activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * 顯示開屏廣告。當呼叫時，檢查廣告是否可用，發生錯誤時運行廣告失敗回調。
     *
     * @param adUnitId 開屏廣告的廣告單元ID。
     * @param activity 展示廣告的activity
     * @param isPortrait 是否顯示直式廣告
     */
    override fun show(adUnitId: String, activity: Activity, isPortrait: Boolean): Boolean {
        val orientation = if (isPortrait) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        val adData = openAdMap[adUnitId]?.get(orientation)

        // If the ad is not available, show nothing.
        if (adData == null ||
            adData.status != OpenAdStatus.LOADED ||
            isAdExpired(adData)
        ) return false

        // Set the fullScreenCallback to invoked event callbacks.
        val fullScreenCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // The slot is removed so that the next request reloads this orientation.
                    adData.status = OpenAdStatus.FAILED
                    openAdMap[adUnitId]?.remove(orientation)
                    adListeners.forEach {
                        it.onFailedToShow(adUnitId, adError)
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // A SHOWING slot is skipped by request, so no reload starts while the ad is on
                    // screen.
                    adData.status = OpenAdStatus.SHOWING
                    adListeners.forEach {
                        it.onImpressed(adUnitId)
                    }
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // After dismissal the slot is gone; show never reloads, so the caller must
                    // call request again.
                    adData.status = OpenAdStatus.NOT_INIT
                    openAdMap[adUnitId]?.remove(orientation)
                    adListeners.forEach {
                        it.onClosed(adUnitId)
                    }
                }
            }

        // The callback is attached before show so that every display event reaches it.
        adData.ad?.fullScreenContentCallback = fullScreenCallback

        // AppOpenAd.show returns Unit, so the result is true whenever a loaded ad object exists.
        return adData.ad?.show(activity) != null
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private fun isAdExpired(adData: OpenAdData): Boolean {
        // With AVAILABLE_DURATION of 4 the limit is 14,400,000 ms; an ad loaded 4 hours and 1 ms
        // ago is expired.
        val dateDifference: Long = Date().time - adData.loadedTime
        val numMilliSecondsPerHour: Long = 3600000
        val adExpired = dateDifference > AVAILABLE_DURATION * numMilliSecondsPerHour

        // Resetting to NOT_INIT lets request reload the slot, and the next show refuses it.
        if (adExpired) {
            // 過期修改狀態
            adData.status = OpenAdStatus.NOT_INIT
        }

        return adExpired
    }

    override fun registerListener(openAdListener: OpenAdListener) {
        adListeners.add(openAdListener)
    }

    override fun unregisterListener(openAdListener: OpenAdListener) {
        adListeners.remove(openAdListener)
    }

    override fun destroy(activity: Activity) {}

    override fun isLoading(adUnitId: String): Boolean {
        // Returns true only when both orientations are loading at once.
        return isLoading(adUnitId, true) && isLoading(adUnitId, false)
    }

    override fun isLoading(adUnitId: String, isPortrait: Boolean): Boolean {
        val orientation = if (isPortrait) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        val adData = openAdMap[adUnitId]?.get(orientation)
        return adData?.status == OpenAdStatus.LOADING
    }

    override fun isLoaded(adUnitId: String): Boolean {
        return isLoaded(adUnitId, true) && isLoaded(adUnitId, false)
    }

    /**
     * Expiry is not checked here, so a stale LOADED ad can report true while show still refuses
     * it.
     */
    override fun isLoaded(adUnitId: String, isPortrait: Boolean): Boolean {
        val orientation = if (isPortrait) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        val adData = openAdMap[adUnitId]?.get(orientation)
        return adData?.status == OpenAdStatus.LOADED
    }

    companion object {
        /** Constant that represents the amount of ad availability time, in hours. */
        private const val AVAILABLE_DURATION = 4
    }

    /** 用來儲存廣告資訊的容器 */
    internal data class OpenAdData(
        /** 開屏廣告 */
        var ad: AppOpenAd? = null,

        /** 紀錄廣告的狀態 */
        var status: OpenAdStatus = OpenAdStatus.NOT_INIT,

        /** 廣告載入完成的時間 */
        var loadedTime: Long = 0,
    )

    /**
     * Slot lifecycle: LOADING, then LOADED or FAILED, then SHOWING, then removal. NOT_INIT marks
     * an expired or dismissed slot.
     */
    internal enum class OpenAdStatus {
        NOT_INIT, LOADING, LOADED, FAILED, SHOWING
    }
}
