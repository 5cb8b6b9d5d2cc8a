/*
 * Answers entitlement questions from two sources: this device's Play purchases, seen through
 * subscriptionPurchasesFlow and managedProductPurchasesFlow, and the member state in
 * KdanCloudUser. Each check is true when either source says so. startConnection and
 * fetchProductDetail are Singles whose work runs on the subscribing thread, the fetch methods
 * launch on an internal scope and drop their errors, and a completed billing flow refetches the
 * purchases of its item type.
 */
package com.briribex.android.noteledge.iap

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import com.briribex.cloud.billing.BillingRepository
import com.briribex.cloud.billing.GooglePlayPurchase
import com.briribex.cloud.iaputil.Purchase
import com.briribex.cloud.screen.model.KdanCloudUser
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import playstandin.GooglePlayStore

/**
 * The app's billing: what this device bought in Google Play (reached through the store stand-in)
 * and what the signed-in member's receipts in the IAP centre say. [BillingRepository] sends the
 * store's purchases to the IAP centre and fetches the member's receipts back.
 */
class MyBillingRepository(
    private val context: Context,
    private val kdanCloudUser: KdanCloudUser
) : BillingRepository(kdanCloudUser) {
    companion object {
        /**
         * These IDs are compared with receipt SKUs and sent to the store queries, so each must
         * equal its product ID in the store.
         */
        const val SKU_C365_QUARTERLY = "creative365_quarterly"
        const val SKU_C365_YEARLY = "creative365_yearly"
        const val SKU_NOTELEDGE_PRO = "noteledge_pro_permanent"
        const val SKU_CLOUD_STORAGE_MONTHLY = "kdan_cloud_storage_monthly"
        const val SKU_CLOUD_STORAGE_YEARLY = "kdan_cloud_storage_yearly"

        /**
         * Subscriptions (C365 and cloud storage) and the one-time pro product are queried under
         * different item types, so they are kept in separate lists.
         */
        private val C365_SKUS = listOf(SKU_C365_QUARTERLY, SKU_C365_YEARLY)
        private val CLOUD_STORAGE_SKUS = listOf(SKU_CLOUD_STORAGE_MONTHLY, SKU_CLOUD_STORAGE_YEARLY)
        private val MANAGED_SKUS = listOf(SKU_NOTELEDGE_PRO)
    }

    /**
     * Collects on the emitting thread, so the combined flows are current as soon as a source
     * changes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    /**
     * The product prices from the last fetchProductDetail, by product ID.
     */
    var productPrices: Map<String, String> = emptyMap()
        /**
         * Stays empty until a fetchProductDetail succeeds; a failed fetch leaves the previous map.
         */
        private set

    /**
     * Only subscription purchases count here; a purchase whose receipt is null never matches.
     */
    private val playHasC365: Boolean
        get() = subscriptionPurchasesFlow.value.any { it.receipt?.sku in C365_SKUS }

    val hasSubscribedC365OrD365: Boolean
        get() = kdanCloudUser.hasSubscribedC365OrD365 || playHasC365

    /**
     * Both sources share one update that recomputes from current values, ignoring what was
     * emitted, so a change on either side refreshes the result. As with any MediatorLiveData, the
     * sources are observed only while it has an active observer.
     */
    val hasSubscribedC365LiveData: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { _: Any? -> value = kdanCloudUser.hasSubscribedC365 || playHasC365 }
        addSource(kdanCloudUser.hasSubscribedC365LiveData, update)
        addSource(subscriptionPurchasesFlow.asLiveData(), update)
    }

    /**
     * combine emits only after both flows have produced a value, so until then the state holds its
     * initial false; the Eagerly start keeps it collecting with no subscriber.
     */
    val hasPurchaseNoteLedgeProWithoutCloudFlow: StateFlow<Boolean> =
        combine(managedProductPurchasesFlow, kdanCloudUser.hasPurchasedNoteLedgeProWithoutCloudStorageFlow) { play, cloud ->
            cloud || play.any { it.receipt?.sku == SKU_NOTELEDGE_PRO }
        }.stateIn(scope, SharingStarted.Eagerly, false)

    fun startConnection(): Single<Boolean> = Single.fromCallable {
        // A failed connect fails the Single with IllegalStateException, so a successful
        // subscription only ever sees true.
        if (!GooglePlayStore.connect(context)) throw IllegalStateException("Google Play billing is not available")
        true
    }

    fun fetchProductDetail(): Single<Map<String, String>> = Single.fromCallable {
        // Map plus joins the two price maps, so for a product ID in both the in-app value would
        // win; doOnSuccess stores the result before subscribers receive it.
        GooglePlayStore.querySkuDetails(ITEM_TYPE_SUBS, C365_SKUS + CLOUD_STORAGE_SKUS) +
            GooglePlayStore.querySkuDetails(ITEM_TYPE_INAPP, MANAGED_SKUS)
    }.doOnSuccess { productPrices = it }

    override fun provideCloudStorageItemSkuList(): List<String> = CLOUD_STORAGE_SKUS

    override fun queryGooglePlayPurchases(itemType: String): List<GooglePlayPurchase> =
        GooglePlayStore.queryPurchases(itemType).map {
            GooglePlayPurchase(it.type, Purchase(it.type, it.originalJson, it.signature))
        }

    fun fetchSubscriptionFromGooglePlayAndCloudAsync() {
        scope.launch {
            // Errors from the Play read are swallowed, so the caller gets no signal of failure.
            try {
                fetchSubscriptionPurchaseFromGooglePlay()
            } catch (e: Exception) {
            }
        }
    }

    fun fetchManagedProductsFromGooglePlayAndCloudAsync() {
        scope.launch {
            try {
                fetchManagedProductsReceiptFromGooglePlay()
            } catch (e: Exception) {
            }
        }
    }

    fun fetchSubscriptionReceiptFromKdanCloudAsync() {
        // Signed out, no receipts are requested and the call does nothing.
        if (kdanCloudUser.isLogin) {
            kdanCloudUser.fetchReceiptsFromServerAsync()
        }
    }

    fun subscribeC365Quarterly(activity: Activity) = launchBillingFlow(activity, ITEM_TYPE_SUBS, SKU_C365_QUARTERLY)

    fun subscribeC365Yearly(activity: Activity) = launchBillingFlow(activity, ITEM_TYPE_SUBS, SKU_C365_YEARLY)

    fun purchaseNoteLedgePro(activity: Activity) = launchBillingFlow(activity, ITEM_TYPE_INAPP, SKU_NOTELEDGE_PRO)

    /**
     * After a completed purchase the purchases are read again, so the new one is sent and shown.
     */
    private fun launchBillingFlow(activity: Activity, itemType: String, sku: String) {
        // Any other result triggers no refetch; subscriptions refresh subscription purchases, and
        // everything else refreshes the managed products.
        if (GooglePlayStore.launchBillingFlow(activity, itemType, sku) == GooglePlayStore.RESULT_OK) {
            if (itemType == ITEM_TYPE_SUBS) {
                fetchSubscriptionFromGooglePlayAndCloudAsync()
            } else {
                fetchManagedProductsFromGooglePlayAndCloudAsync()
            }
        }
    }
}
