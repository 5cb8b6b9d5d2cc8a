/*
 * Lists the entitlement groups that store product IDs map to, so that several products can unlock
 * the same features.
 */
package com.briribex.cloud

/**
 * What a Kdan product unlocks: receipts of several store products fall into one group.
 */
enum class KdanProductGroup {
    /** Creative 365: all apps' premium tools and cloud storage. */
    ALL_ACCESS_PACK,
    /** Document 365. */
    D365,
    KDAN_CLOUD_STORAGE,
    NL_PRO_PERMANENT_WITHOUT_CLOUD_STORAGE,
    SIGNHERE_PRO,
}
