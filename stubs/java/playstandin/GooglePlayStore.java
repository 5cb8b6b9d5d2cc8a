package playstandin;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play store's billing service (an app store, not reachable here). It
 * answers unpaid: it holds no purchase and its purchase flow takes no payment. A purchase exists
 * only when a test's own call adds one with {@link #addPurchase}.
 */
public final class GooglePlayStore {

    public static final String TYPE_SUBS = "subs";
    public static final String TYPE_INAPP = "inapp";

    /**
     * Result codes of {@link #launchBillingFlow}.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    /**
     * A purchase as the store hands it out: its JSON and the store's signature of it.
     */
    public static final class StorePurchase {
        public final String type;
        public final String originalJson;
        public final String signature;

        StorePurchase(String type, String originalJson, String signature) {
            this.type = type;
            this.originalJson = originalJson;
            this.signature = signature;
        }
    }

    private static final List<StorePurchase> purchases = new ArrayList<>();
    private static int nextOrder = 1;

    private GooglePlayStore() {
    }

    /**
     * For tests: the store now reports this product as bought by this device's account.
     */
    public static synchronized void addPurchase(Context context, String type, String sku) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + String.format("%05d", nextOrder))
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + sku + "-" + nextOrder);
            nextOrder++;
            purchases.add(new StorePurchase(type, json.toString(), "stand-in-signature"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For tests: forget every purchase.
     */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    /**
     * The billing service is always there.
     */
    public static boolean connect(Context context) {
        return true;
    }

    public static synchronized List<StorePurchase> queryPurchases(String type) {
        List<StorePurchase> result = new ArrayList<>();
        for (StorePurchase purchase : purchases) {
            if (purchase.type.equals(type)) {
                result.add(purchase);
            }
        }
        return result;
    }

    /**
     * The price of each product; the stand-in sells nothing, so no product has a price.
     */
    public static Map<String, String> querySkuDetails(String type, List<String> skus) {
        Map<String, String> prices = new LinkedHashMap<>();
        for (String sku : skus) {
            prices.put(sku, "");
        }
        return prices;
    }

    /**
     * No payment can be taken: the flow ends as if the user cancelled.
     */
    public static int launchBillingFlow(Activity activity, String type, String sku) {
        return RESULT_USER_CANCELED;
    }
}
