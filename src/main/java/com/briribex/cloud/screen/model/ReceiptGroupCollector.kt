package com.briribex.cloud.screen.model

import com.briribex.cloud.KdanProductGroup
import com.briribex.cloud.KdanProductHelper
import com.briribex.cloud.retrofit.iap.v4.data.GetIapServiceData
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that maps the receipts of [GetIapServiceData] to a list of [KdanProductGroup].
 *
 * Each receipt's Kdan product ID is converted via [KdanProductHelper.getKdanProductGroup]; receipts
 * without a product ID or a matching group are dropped, duplicates are removed, and the resulting
 * list (empty when there is no data) is passed to the downstream [collector].
 */
class ReceiptGroupCollector(
    private val collector: FlowCollector<List<KdanProductGroup>>
) : FlowCollector<GetIapServiceData?> {

    /**
     * Emits exactly one list per upstream value. A null value or null receipts gives an empty
     * list, never null.
     */
    override suspend fun emit(value: GetIapServiceData?) {
        collector.emit(
            value?.receipts?.mapNotNull {
                // A receipt without a product ID leaves the lambda early with null, so mapNotNull
                // drops it. distinct() keeps the first occurrence order.
                KdanProductHelper.getKdanProductGroup(productId = it.kdanProductId ?: return@mapNotNull null)
            }?.distinct() ?: emptyList()
        )
    }
}
