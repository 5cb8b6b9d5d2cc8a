/*
 * Each fetch runs on the IO dispatcher and publishes the store's purchases of one item type into
 * that type's state flow. Only for a signed-in member does it then send each receipt through
 * userDataStore and wait for the member's receipts to be fetched back. The subscription and
 * managed-product fetches share this one path and differ only in item type and target flow.
 * hasSubscribedCloudStorageFlow is derived from the subscription flow, and subclasses supply the
 * store query and the cloud-storage SKUs.
 */
package com.briribex.cloud.billing

import com.briribex.cloud.screen.model.UserDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * What the user has bought in the store (Google Play) and its way to the Kdan Cloud IAP centre:
 * the store's purchases are read, their receipts posted to the IAP centre for the signed-in member,
 * and the member's receipts fetched back. The app says how its store is reached and which of its
 * products are cloud storage.
 */
abstract class BillingRepository(
    protected val userDataStore: UserDataStore,
) {

    /** The store SKUs of the app's cloud-storage subscriptions. */
    abstract fun provideCloudStorageItemSkuList(): List<String>

    /** The purchases the store holds for the user, of one item type ([ITEM_TYPE_SUBS], [ITEM_TYPE_INAPP]). */
    protected abstract fun queryGooglePlayPurchases(itemType: String): List<GooglePlayPurchase>

    /**
     * Both flows start empty, so collectors see an empty list until the first fetch. A StateFlow
     * drops a value equal to its current one, so publishing an equal list again does not wake
     * collectors.
     */
    private val _subscriptionPurchasesFlow = MutableStateFlow<List<GooglePlayPurchase>>(emptyList())
    val subscriptionPurchasesFlow: StateFlow<List<GooglePlayPurchase>> = _subscriptionPurchasesFlow

    private val _managedProductPurchasesFlow = MutableStateFlow<List<GooglePlayPurchase>>(emptyList())
    val managedProductPurchasesFlow: StateFlow<List<GooglePlayPurchase>> = _managedProductPurchasesFlow

    /** Whether a store subscription of the user is one of cloud storage. */
    val hasSubscribedCloudStorageFlow: Flow<Boolean> = flow {
        // flow {} is cold, so every collector of hasSubscribedCloudStorageFlow starts its own
        // collection of the subscription flow. That collection goes through a
        // CloudStoragePurchaseCollector given the emitter and this repository.
        subscriptionPurchasesFlow.collect(CloudStoragePurchaseCollector(this, this@BillingRepository))
    }

    suspend fun fetchSubscriptionPurchaseFromGooglePlay() =
        fetchFromGooglePlay(ITEM_TYPE_SUBS, _subscriptionPurchasesFlow)

    suspend fun fetchManagedProductsReceiptFromGooglePlay() =
        fetchFromGooglePlay(ITEM_TYPE_INAPP, _managedProductPurchasesFlow)

    /**
     * Reads the store's purchases; for a signed-in member their receipts go to the IAP centre and
     * the member's receipts are fetched back.
     */
    private suspend fun fetchFromGooglePlay(
        itemType: String,
        purchasesFlow: MutableStateFlow<List<GooglePlayPurchase>>
    ) = withContext(Dispatchers.IO) {
        val purchases = queryGooglePlayPurchases(itemType)
        // The store's list is published before any server call. Collectors therefore get it even
        // when the member is signed out or a later server call throws.
        purchasesFlow.value = purchases
        if (userDataStore.isLogin) {
            // Purchases whose receipt is null are skipped.
            purchases.forEach { purchase -> purchase.receipt?.let { userDataStore.postReceiptToServer(it) } }
            // Waiting here makes the suspend call return only after the receipt fetch has
            // finished.
            userDataStore.fetchReceiptsFromServer().blockingAwait()
        }
    }

    companion object {
        const val ITEM_TYPE_SUBS = "subs"
        const val ITEM_TYPE_INAPP = "inapp"
    }
}
