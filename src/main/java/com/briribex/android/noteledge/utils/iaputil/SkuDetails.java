/*
 * Holds a product's ID and price string exactly as given; only the price can be read from outside
 * the package.
 */
package com.briribex.android.noteledge.utils.iaputil;

/**
 * What the store tells about one product: its ID and its price as the store shows it.
 */
public class SkuDetails {
    String mSku;
    String mPrice;

    public SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
