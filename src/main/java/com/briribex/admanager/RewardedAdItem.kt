/*
 * Holds a reward's type, which may be null, and its amount.
 */
package com.briribex.admanager

data class RewardedAdItem(
        val type: String?,
        val amount: Int
)
