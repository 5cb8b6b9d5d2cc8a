/*
 * Maps an AdMob RewardItem to RewardedAdItem; Java callers see it as a static RewardedAdItemKt
 * method.
 */
@file:JvmName("RewardedAdItemKt")

package com.briribex.admanager

import com.google.android.gms.ads.rewarded.RewardItem

fun RewardItem.toRewardedAdItem(): RewardedAdItem =
    RewardedAdItem(type, amount)
