/*
 * Resolves a product ID to its group by prefix match against a fixed, ordered table.
 */
package com.briribex.cloud

/**
 * Maps the Kdan product IDs of the IAP centre's receipts to their [KdanProductGroup].
 */
object KdanProductHelper {

    /**
     * The map keeps insertion order, so the first matching prefix wins: "creative365_yearly" gives
     * ALL_ACCESS_PACK, and "pdf_yearly" matches nothing and gives null.
     */
    private val groupsByPrefix = linkedMapOf(
        "all_access_pack" to KdanProductGroup.ALL_ACCESS_PACK,
        "creative365" to KdanProductGroup.ALL_ACCESS_PACK,
        "document365" to KdanProductGroup.D365,
        "kdan_cloud_storage" to KdanProductGroup.KDAN_CLOUD_STORAGE,
        "noteledge_pro_permanent" to KdanProductGroup.NL_PRO_PERMANENT_WITHOUT_CLOUD_STORAGE,
        "signhere_pro" to KdanProductGroup.SIGNHERE_PRO,
    )

    /** The group of a product ID ("<group>_<plan>", e.g. "creative365_yearly"), null if none. */
    @JvmStatic
    fun getKdanProductGroup(productId: String): KdanProductGroup? =
        groupsByPrefix.entries.firstOrNull { productId.startsWith(it.key) }?.value
}
