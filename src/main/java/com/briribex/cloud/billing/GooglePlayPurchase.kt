package com.briribex.cloud.billing

import com.briribex.cloud.iaputil.Purchase

/**
 * A purchase the store (Google Play) holds for the user: its item type ("subs" or "inapp") and
 * its receipt, null when the store gave none.
 */
data class GooglePlayPurchase(
    val itemType: String,
    val receipt: Purchase?,
)
