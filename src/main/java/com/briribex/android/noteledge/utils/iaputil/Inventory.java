/*
 * Holds two maps keyed by product ID, one with product details and one with owned purchases. Since
 * the fields are package-private, only code in this package can fill them; the getters read them
 * directly.
 */
package com.briribex.android.noteledge.utils.iaputil;

import com.briribex.cloud.iaputil.Purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * What the store knows for this user: the details of the products asked for and the purchases
 * owned, each by product ID.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<>();
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** The details of a product, or null if they were not asked for. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** The purchase of a product, or null if it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    /**
     * Checks the key, not the value, so it can differ from testing getPurchase for null if a null
     * purchase is ever stored.
     */
    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
