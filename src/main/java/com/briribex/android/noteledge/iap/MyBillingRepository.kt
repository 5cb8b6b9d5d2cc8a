package com.briribex.android.noteledge.iap

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import com.briribex.cloud.iaputil.Purchase
import com.briribex.cloud.screen.model.KdanCloudUser
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import playstandin.GooglePlayStore

/**
 * The app's billing: what this device bought in Google Play and what the signed-in member's
 * receipts in the IAP centre say. A purchase found in Google Play is sent to the IAP centre as a
 * receipt while a member is signed in.
 */
class MyBillingRepository(
    private val context: Context,
    private val kdanCloudUser: KdanCloudUser
) {
    companion object {
        const val SKU_C365_QUARTERLY = "creative365_quarterly"
        const val SKU_C365_YEARLY = "creative365_yearly"
        const val SKU_NOTELEDGE_PRO = "noteledge_pro_permanent"
        const val SKU_CLOUD_STORAGE_MONTHLY = "kdan_cloud_storage_monthly"
        const val SKU_CLOUD_STORAGE_YEARLY = "kdan_cloud_storage_yearly"

        private val C365_SKUS = listOf(SKU_C365_QUARTERLY, SKU_C365_YEARLY)
        private val CLOUD_STORAGE_SKUS = listOf(SKU_CLOUD_STORAGE_MONTHLY, SKU_CLOUD_STORAGE_YEARLY)
        private val MANAGED_SKUS = listOf(SKU_NOTELEDGE_PRO)
    }

    /**
     * Collects on the emitting thread, so the combined flows are current as soon as a source
     * changes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    private val playSubscriptionsFlow = MutableStateFlow<List<Purchase>>(emptyList())
    private val playManagedProductsFlow = MutableStateFlow<List<Purchase>>(emptyList())

    private val playHasC365Flow = MutableStateFlow(false)

    /**
     * The product prices from the last fetchProductDetail, by product ID.
     */
    var productPrices: Map<String, String> = emptyMap()
        private set

    val hasSubscribedC365OrD365: Boolean
        get() = kdanCloudUser.hasSubscribedC365OrD365 || playHasC365Flow.value

    val hasSubscribedC365LiveData: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { _: Boolean? -> value = kdanCloudUser.hasSubscribedC365 || playHasC365Flow.value }
        addSource(kdanCloudUser.hasSubscribedC365LiveData, update)
        addSource(playHasC365Flow.asLiveData(), update)
    }

    val hasPurchaseNoteLedgeProWithoutCloudFlow: StateFlow<Boolean> =
        combine(playManagedProductsFlow, kdanCloudUser.hasPurchasedNoteLedgeProWithoutCloudStorageFlow) { play, cloud ->
            cloud || play.any { it.sku == SKU_NOTELEDGE_PRO }
        }.stateIn(scope, SharingStarted.Eagerly, false)

    fun startConnection(): Single<Boolean> = Single.fromCallable {
        if (!GooglePlayStore.connect(context)) throw IllegalStateException("Google Play billing is not available")
        true
    }

    fun fetchProductDetail(): Single<Map<String, String>> = Single.fromCallable {
        GooglePlayStore.querySkuDetails(GooglePlayStore.TYPE_SUBS, C365_SKUS + CLOUD_STORAGE_SKUS) +
            GooglePlayStore.querySkuDetails(GooglePlayStore.TYPE_INAPP, MANAGED_SKUS)
    }.doOnSuccess { productPrices = it }

    /**
     * The cloud storage products, which CloudStoragePurchaseCollector looks for in the purchases.
     */
    fun provideCloudStorageItemSkuList(): List<String> = CLOUD_STORAGE_SKUS

    /**
     * Reads this device's subscriptions from Google Play and sends them to the IAP centre.
     */
    fun fetchSubscriptionPurchaseFromGooglePlay(): List<Purchase> {
        val purchases = queryGooglePlay(GooglePlayStore.TYPE_SUBS)
        playSubscriptionsFlow.value = purchases
        playHasC365Flow.value = purchases.any { it.sku in C365_SKUS }
        sendReceiptsToKdanCloud(purchases)
        return purchases
    }

    /**
     * Reads this device's one-time purchases from Google Play and sends them to the IAP centre.
     */
    fun fetchManagedProductsReceiptFromGooglePlay(): List<Purchase> {
        val purchases = queryGooglePlay(GooglePlayStore.TYPE_INAPP)
        playManagedProductsFlow.value = purchases
        sendReceiptsToKdanCloud(purchases)
        return purchases
    }

    fun fetchSubscriptionFromGooglePlayAndCloudAsync() {
        Completable.fromAction {
            fetchSubscriptionPurchaseFromGooglePlay()
            fetchReceiptsOfSignedInMember()
        }.subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    fun fetchManagedProductsFromGooglePlayAndCloudAsync() {
        Completable.fromAction {
            fetchManagedProductsReceiptFromGooglePlay()
            fetchReceiptsOfSignedInMember()
        }.subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    fun fetchSubscriptionReceiptFromKdanCloudAsync() {
        if (kdanCloudUser.isLogin) {
            kdanCloudUser.fetchReceiptsFromServerAsync()
        }
    }

    fun subscribeC365Quarterly(activity: Activity) = launchBillingFlow(activity, GooglePlayStore.TYPE_SUBS, SKU_C365_QUARTERLY)

    fun subscribeC365Yearly(activity: Activity) = launchBillingFlow(activity, GooglePlayStore.TYPE_SUBS, SKU_C365_YEARLY)

    fun purchaseNoteLedgePro(activity: Activity) = launchBillingFlow(activity, GooglePlayStore.TYPE_INAPP, SKU_NOTELEDGE_PRO)

    /**
     * After a completed purchase the purchases are read again, so the new one is sent and shown.
     */
    private fun launchBillingFlow(activity: Activity, type: String, sku: String) {
        if (GooglePlayStore.launchBillingFlow(activity, type, sku) == GooglePlayStore.RESULT_OK) {
            if (type == GooglePlayStore.TYPE_SUBS) {
                fetchSubscriptionFromGooglePlayAndCloudAsync()
            } else {
                fetchManagedProductsFromGooglePlayAndCloudAsync()
            }
        }
    }

    private fun queryGooglePlay(type: String): List<Purchase> =
        GooglePlayStore.queryPurchases(type).map { Purchase(it.type, it.originalJson, it.signature) }

    private fun sendReceiptsToKdanCloud(purchases: List<Purchase>) {
        if (kdanCloudUser.isLogin) {
            purchases.forEach { kdanCloudUser.postReceiptToServer(it) }
        }
    }

    private fun fetchReceiptsOfSignedInMember() {
        if (kdanCloudUser.isLogin) {
            kdanCloudUser.fetchReceiptsFromServer().blockingAwait()
        }
    }
}
