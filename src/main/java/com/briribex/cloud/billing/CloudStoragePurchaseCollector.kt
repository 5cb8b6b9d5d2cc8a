package com.briribex.cloud.billing

import kotlinx.coroutines.flow.FlowCollector

/**
 * Transform purchase list to cloud storage subscription status
 * Purchase List -> get sku from receipt.productId -> check contains in SKU list -> accumulate the boolean
 */
class CloudStoragePurchaseCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val repository: BillingRepository
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only the List type is checked at runtime; anything else throws ClassCastException.
        val list = value as List<GooglePlayPurchase>
        // An empty list emits false, and a purchase with a null receipt matches no SKU.
        val isPurchased = list.any { googlePlayPurchase ->
            repository.provideCloudStorageItemSkuList().any { sku ->
                googlePlayPurchase.receipt?.productId == sku
            }
        }
        collector.emit(isPurchased)
    }

}
