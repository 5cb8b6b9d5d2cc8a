package com.briribex.android.noteledge.utils.utilities.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.briribex.android.noteledge.MyApplication;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.iaputil.Inventory;
import com.briribex.cloud.iaputil.Purchase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps Play Store product prices, subscription flags and each purchase's original JSON and
 * signature in the "play_store_info" preferences file, and tells registered listeners when these
 * values have been refreshed.
 */
public class PlayStoreInfoSharePrefHandler {

    /**
     * Interface to notify that the Play Store product inventory has updated.
     */
    public interface GoogleInventoryUpdateListener {
        public void onGoogleInventoryUpdate();
    }

    /**
     * Name of the preferences file on disk. Renaming it leaves previously stored values
     * unreachable.
     */
    public final static String CLOUD_INFO_PREF_KEY = "play_store_info";
    private static PlayStoreInfoSharePrefHandler instance = null;
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;

    // Store observers which may use play store product info.
    private List<GoogleInventoryUpdateListener> googleInventoryUpdateListeners = new CopyOnWriteArrayList<GoogleInventoryUpdateListener>();

    /**
     * Key strings are stored on the device and mix "create365" and "creative365" spellings.
     * Changing any of them makes values saved under the old key unreadable.
     */
    private final static String PLAY_CREATE365_MONTH_SUBSCRIBE = "play_store_creative365_month_subscribe";
    private final static String PLAY_CREATIVE365_QUARTERLY_SUBSCRIBE = "play_store_creative365_quarter_subscribe";
    private final static String PLAY_CREATE365_YEAR_SUBSCRIBE = "play_store_creative365_year_subscribe";
    private final static String PLAY_SPACE_MONTH_SUBSCRIBE = "play_store_space_month_subscribe";
    private final static String PLAY_SPACE_YEAR_SUBSCRIBE = "play_store_space_year_subscribe";

    private final static String PLAY_CREATE365_MONTH_PRICE = "play_store_create365_month_price";
    private final static String PLAY_CREATE365_QUARTER_PRICE = "play_store_create365_quarter_price";
    private final static String PLAY_CREATE365_YEAR_PRICE = "play_store_create365_year_price";
    private final static String PLAY_SPACE_MONTH_PRICE = "play_store_space_month_price";
    private final static String PLAY_SPACE_YEAR_PRICE = "play_store_space_year_price";

    private final static String PLAY_CREATE365_MONTH_JSON = "play_store_creative365_month_json";
    private final static String PLAY_CREATE365_MONTH_SIGNATURE = "play_store_creative365_month_signature";

    private final static String PLAY_CREATE365_QUARTER_JSON = "play_store_creative365_quarter_json";
    private final static String PLAY_CREATE365_QUARTER_SIGNATURE = "play_store_creative365_quarter_signature";

    private final static String PLAY_CREATE365_YEAR_JSON = "play_store_creative365_year_json";
    private final static String PLAY_CREATE365_YEAR_SIGNATURE = "play_store_creative365_year_signature";

    private final static String PLAY_SPACE_MONTH_JSON = "play_store_space_month_json";
    private final static String PLAY_SPACE_MONTH_SIGNATURE = "play_store_space_month_signature";

    private final static String PLAY_SPACE_YEAR_JSON = "play_store_space_year_json";
    private final static String PLAY_SPACE_YEAR_SIGNATURE = "play_store_space_year_signature";

    /**
     * Public, so other instances besides the singleton can be created. Each one holds its own
     * editor on the same preferences file.
     */
    public PlayStoreInfoSharePrefHandler(Context context) {
        sharedPreferences = context.getSharedPreferences(CLOUD_INFO_PREF_KEY,
                Context.MODE_PRIVATE);
        // A single editor is kept for the object's lifetime, and every setter commits through it.
        editor = sharedPreferences.edit();
    }

    /**
     * @return Singleton instance of PlayStoreInfoSharePrefHandler.
     */
    public static PlayStoreInfoSharePrefHandler getInstance(Context context) {

        // The lock is taken only while no instance exists. The first caller's context creates the
        // instance, and contexts passed later are ignored.
        if (null == instance) {
            synchronized (PlayStoreInfoSharePrefHandler.class) {
                if (null == instance) {
                    instance = new PlayStoreInfoSharePrefHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Register observer to be notified when the product inventory has updated.
     *
     * @param googleInventoryUpdateListener observer to add.
     */
    public void registerGoogleInventoryUpdateObserve(
            GoogleInventoryUpdateListener googleInventoryUpdateListener) {
        googleInventoryUpdateListeners.add(googleInventoryUpdateListener);
    }

    /**
     * Unregister observer notified when the product inventory has updated.
     *
     * @param googleInventoryUpdateListener observer to remove.
     */
    public void unregisterGoogleInventoryUpdateObserve(
            GoogleInventoryUpdateListener googleInventoryUpdateListener) {
        googleInventoryUpdateListeners.remove(googleInventoryUpdateListener);
    }

    /**
     * Notify that inventory has updated, can get latest product info and do
     * some update action.
     */
    public void onGoogleInventoryUpdate() {
        // Iterates over a snapshot of the list and calls each listener synchronously on the
        // caller's thread. A listener that throws stops the rest from being notified.
        for (GoogleInventoryUpdateListener googleInventoryUpdateListener : googleInventoryUpdateListeners) {
            googleInventoryUpdateListener.onGoogleInventoryUpdate();
        }
    }

    /**
     * Set inventory to store product info and their price.
     *
     * @param inventory Inventory which contains all product info.
     */
    public void setGoogleInventory(Inventory inventory) {
        // Each product id's details are dereferenced directly, so the inventory must hold details
        // for all five ids. Prices are stored before any subscription flag changes.
        setPlayCreate365MonthPrice(inventory.getSkuDetails(MyApplication.getApplication()
                .getString(R.string.monthly_all_access_pack_services_id))
                .getPrice());
        setPlayCreate365QuarterPrice(inventory.getSkuDetails(MyApplication.getApplication()
                .getString(R.string.quarterly_all_access_pack_services_id))
                .getPrice());
        setPlayCreate365YearPrice(inventory.getSkuDetails(MyApplication.getApplication()
                .getString(R.string.yearly_all_access_pack_services_id))
                .getPrice());
        setPlaySpaceMonthPrice(inventory.getSkuDetails(MyApplication.getApplication()
                .getString(R.string.monthly_space_services_id))
                .getPrice());
        setPlaySpaceYearPrice(inventory.getSkuDetails(MyApplication.getApplication()
                .getString(R.string.yearly_space_services_id))
                .getPrice());

        // All five flags are cleared first, so a product with no purchase in this inventory ends
        // up false rather than keeping a value from an earlier inventory.
        setPlayCreative365MonthSubscribe(false);
        setPlayCreative365QuarterSubscribe(false);
        setPlayCreate365YearSubscribe(false);
        setPlaySpaceMonthSubscribe(false);
        setPlaySpaceYearSubscribe(false);

        // priority: Creative 365 month > quarter > year; space is checked separately
        if (inventory.hasPurchase(MyApplication.getApplication()
                .getString(R.string.monthly_all_access_pack_services_id))) {
            Purchase purchase = inventory.getPurchase(MyApplication.getApplication()
                    .getString(R.string.monthly_all_access_pack_services_id));
            setPlayCreative365MonthSubscribe(true);
            setPlayCreate365MonthOriginalJson(purchase.getOriginalJson());
            setPlayCreate365MonthSignature(purchase.getSignature());
        } else if (inventory.hasPurchase(MyApplication.getApplication()
                .getString(R.string.quarterly_all_access_pack_services_id))) {
            Purchase purchase = inventory.getPurchase(MyApplication.getApplication()
                    .getString(R.string.quarterly_all_access_pack_services_id));
            setPlayCreative365QuarterSubscribe(true);
            setPlayCreate365QuarterOriginalJson(purchase.getOriginalJson());
            setPlayCreate365QuarterSignature(purchase.getSignature());
        } else if (inventory.hasPurchase(MyApplication.getApplication()
                .getString(R.string.yearly_all_access_pack_services_id))) {
            Purchase purchase = inventory.getPurchase(MyApplication.getApplication()
                    .getString(R.string.yearly_all_access_pack_services_id));
            setPlayCreate365YearSubscribe(true);
            setPlayCreate365YearOriginalJson(purchase.getOriginalJson());
            setPlayCreate365YearSignature(purchase.getSignature());
        }
        // The space products form a separate chain, so one Creative365 and one space subscription
        // can both be flagged true. Within space, monthly is preferred over yearly.
        if (inventory.hasPurchase(MyApplication.getApplication()
                .getString(R.string.monthly_space_services_id))) {
            Purchase purchase = inventory.getPurchase(MyApplication.getApplication()
                    .getString(R.string.monthly_space_services_id));
            setPlaySpaceMonthSubscribe(true);
            setPlaySpaceMonthOriginalJson(purchase.getOriginalJson());
            setPlaySpaceMonthSignature(purchase.getSignature());
        } else if (inventory.hasPurchase(MyApplication.getApplication()
                .getString(R.string.yearly_space_services_id))) {
            Purchase purchase = inventory.getPurchase(MyApplication.getApplication()
                    .getString(R.string.yearly_space_services_id));
            setPlaySpaceYearSubscribe(true);
            setPlaySpaceYearOriginalJson(purchase.getOriginalJson());
            setPlaySpaceYearSignature(purchase.getSignature());
        }

        // Listeners run only after every value above has been committed, so they read the new
        // prices and flags.
        onGoogleInventoryUpdate();

    }

    /**
     * Set monthly price for Creative365 pack service
     *
     * @param price Price of monthly Creative365 pack service.
     */
    public void setPlayCreate365MonthPrice(String price) {
        // commit() writes to disk synchronously on every call. For example, one setGoogleInventory
        // call with one Creative365 and one space purchase makes 5 price + 5 reset + 3 + 3 = 16
        // commits.
        editor.putString(PLAY_CREATE365_MONTH_PRICE, price).commit();
    }

    /**
     * @return Stored monthly Creative365 pack service price
     */
    public String getPlayCreate365MonthPrice() {
        // Returns "unknown" until setGoogleInventory or this setter has stored a price. The other
        // price getters behave the same way.
        return sharedPreferences.getString(PLAY_CREATE365_MONTH_PRICE, "unknown");
    }

    /**
     * Set quarterly price for Creative365 pack service
     *
     * @param price Quarterly price of Creative365 pack service.
     */
    public void setPlayCreate365QuarterPrice(String price) {
        editor.putString(PLAY_CREATE365_QUARTER_PRICE, price).commit();
    }

    /**
     * @return Stored quarterly Creative365 pack service price
     */
    public String getPlayCreate365QuarterPrice() {
        return sharedPreferences.getString(PLAY_CREATE365_QUARTER_PRICE, "unknown");
    }

    /**
     * Set yearly price for Creative365 pack service
     *
     * @param price Yearly price of Creative365 pack service.
     */
    public void setPlayCreate365YearPrice(String price) {
        editor.putString(PLAY_CREATE365_YEAR_PRICE, price).commit();
    }

    /**
     * @return Stored yearly Creative365 pack service price
     */
    public String getPlayCreate365YearPrice() {
        return sharedPreferences.getString(PLAY_CREATE365_YEAR_PRICE, "unknown");
    }

    /**
     * Set monthly price for Space pack service
     *
     * @param price Monthly price of Space pack service
     */
    public void setPlaySpaceMonthPrice(String price) {
        editor.putString(PLAY_SPACE_MONTH_PRICE, price).commit();
    }

    /**
     * @return Stored monthly Space pack service price.
     */
    public String getPlaySpaceMonthPrice() {
        return sharedPreferences.getString(PLAY_SPACE_MONTH_PRICE, "unknown");
    }

    /**
     * Set yearly price for Space pack service
     *
     * @param price Yearly price of Space pack service
     */
    public void setPlaySpaceYearPrice(String price) {
        editor.putString(PLAY_SPACE_YEAR_PRICE, price).commit();
    }

    /**
     * @return Stored yearly Space pack service price.
     */
    public String getPlaySpaceYearPrice() {
        return sharedPreferences.getString(PLAY_SPACE_YEAR_PRICE, "unknown");
    }

    /**
     * @return Has monthly, quarterly or yearly subscription for all access pack (Creative365)
     */
    public boolean getPlayCreative365Subscribe() {

        // True if any one of the three Creative365 periods is flagged. Space subscriptions are not
        // counted here.
        return getPlayCreative365MonthSubscribe() || getPlayCreative365QuarterSubscribe() || getPlayCreative365YearSubscribe();
    }

    /**
     * Set monthly subscription of all access pack (Creative365)
     *
     * @param subscribe True to enable and false to disable
     */
    public void setPlayCreative365MonthSubscribe(Boolean subscribe) {
        // The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
        // The same applies to every subscription setter.
        editor.putBoolean(PLAY_CREATE365_MONTH_SUBSCRIBE, subscribe).commit();
    }

    /**
     * @return Monthly subscription of all access pack (Creative365)
     */
    public Boolean getPlayCreative365MonthSubscribe() {
        // Defaults to false when nothing has been stored.
        return sharedPreferences.getBoolean(PLAY_CREATE365_MONTH_SUBSCRIBE, false);
    }

    /**
     * Set quarterly subscription of all access pack (Creative365)
     *
     * @param subscribe True to enable and false to disable
     */
    public void setPlayCreative365QuarterSubscribe(Boolean subscribe) {
        editor.putBoolean(PLAY_CREATIVE365_QUARTERLY_SUBSCRIBE, subscribe).commit();
    }

    /**
     * @return Quarterly subscription of all access pack (Creative365)
     */
    public Boolean getPlayCreative365QuarterSubscribe() {
        return sharedPreferences.getBoolean(PLAY_CREATIVE365_QUARTERLY_SUBSCRIBE, false);
    }

    /**
     * Set yearly subscription of all access pack (Creative365)
     *
     * @param subscribe True to enable and false to disable
     */
    public void setPlayCreate365YearSubscribe(Boolean subscribe) {
        editor.putBoolean(PLAY_CREATE365_YEAR_SUBSCRIBE, subscribe).commit();
    }

    /**
     * @return Yearly subscription of all access pack (Creative365)
     */
    public Boolean getPlayCreative365YearSubscribe() {
        return sharedPreferences.getBoolean(PLAY_CREATE365_YEAR_SUBSCRIBE, false);
    }

    /**
     * Set monthly subscription of space pack
     *
     * @param subscribe True to enable and false to disable
     */
    public void setPlaySpaceMonthSubscribe(Boolean subscribe) {
        editor.putBoolean(PLAY_SPACE_MONTH_SUBSCRIBE, subscribe).commit();
    }

    /**
     * @return Monthly subscription of space pack
     */
    public Boolean getPlaySpaceMonthSubscribe() {
        return sharedPreferences.getBoolean(PLAY_SPACE_MONTH_SUBSCRIBE, false);
    }

    /**
     * Set yearly subscription of space pack
     *
     * @param subscribe True to enable and false to disable
     */
    public void setPlaySpaceYearSubscribe(Boolean subscribe) {
        editor.putBoolean(PLAY_SPACE_YEAR_SUBSCRIBE, subscribe).commit();
    }

    /**
     * @return Yearly subscription of space pack
     */
    public Boolean getPlaySpaceYearSubscribe() {
        return sharedPreferences.getBoolean(PLAY_SPACE_YEAR_SUBSCRIBE, false);
    }

    /**
     * Set original json for monthly Creative 365 subscription
     *
     * @param originalJson Monthly Creative 365 subscription json
     */
    public void setPlayCreate365MonthOriginalJson(String originalJson) {
        editor.putString(PLAY_CREATE365_MONTH_JSON, originalJson).commit();
    }

    /**
     * @return Monthly Creative 365 subscription json
     */
    public String getPlayCreate365MonthOriginalJson() {
        // Returns an empty string when no purchase JSON or signature has been stored for this
        // product. The other JSON and signature getters behave the same way.
        return sharedPreferences.getString(PLAY_CREATE365_MONTH_JSON, "");
    }

    /**
     * Set signature for monthly Creative 365 subscription
     *
     * @param signature Monthly Creative 365 subscription signature
     */
    public void setPlayCreate365MonthSignature(String signature) {
        editor.putString(PLAY_CREATE365_MONTH_SIGNATURE, signature).commit();
    }

    /**
     * @return Monthly Creative 365 subscription signature
     */
    public String getPlayCreate365MonthSignature() {
        return sharedPreferences.getString(PLAY_CREATE365_MONTH_SIGNATURE, "");
    }

    /**
     * Set original json for quarterly Creative 365 subscription
     *
     * @param originalJson Quarterly Creative 365 subscription json
     */
    public void setPlayCreate365QuarterOriginalJson(String originalJson) {
        editor.putString(PLAY_CREATE365_QUARTER_JSON, originalJson).commit();
    }

    /**
     * @return Quarterly Creative 365 subscription json
     */
    public String getPlayCreate365QuarterOriginalJson() {
        return sharedPreferences.getString(PLAY_CREATE365_QUARTER_JSON, "");
    }

    /**
     * Set signature for quarterly Creative 365 subscription
     *
     * @param signature Quarterly Creative 365 subscription signature
     */
    public void setPlayCreate365QuarterSignature(String signature) {
        editor.putString(PLAY_CREATE365_QUARTER_SIGNATURE, signature).commit();
    }

    /**
     * @return Quarterly Creative 365 subscription signature
     */
    public String getPlayCreate365QuarterSignature() {
        return sharedPreferences.getString(PLAY_CREATE365_QUARTER_SIGNATURE, "");
    }

    /**
     * Set original json for yearly Creative 365 subscription
     *
     * @param originalJson Yearly Creative 365 subscription json
     */
    public void setPlayCreate365YearOriginalJson(String originalJson) {
        editor.putString(PLAY_CREATE365_YEAR_JSON, originalJson).commit();
    }

    /**
     * @return Yearly Creative 365 subscription json
     */
    public String getPlayCreate365YearOriginalJson() {
        return sharedPreferences.getString(PLAY_CREATE365_YEAR_JSON, "");
    }

    /**
     * Set signature for yearly Creative 365 subscription
     *
     * @param signature Yearly Creative 365 subscription signature
     */
    public void setPlayCreate365YearSignature(String signature) {
        editor.putString(PLAY_CREATE365_YEAR_SIGNATURE, signature).commit();
    }

    /**
     * @return Yearly Creative 365 subscription signature
     */
    public String getPlayCreate365YearSignature() {
        return sharedPreferences.getString(PLAY_CREATE365_YEAR_SIGNATURE, "");
    }

    /**
     * Set original json for monthly space subscription
     *
     * @param originalJson Monthly space subscription json.
     */
    public void setPlaySpaceMonthOriginalJson(String originalJson) {
        editor.putString(PLAY_SPACE_MONTH_JSON, originalJson).commit();
    }

    /**
     * @return Monthly space subscription json
     */
    public String getPlaySpaceMonthOriginalJson() {
        return sharedPreferences.getString(PLAY_SPACE_MONTH_JSON, "");
    }

    /**
     * Set signature for monthly space subscription
     *
     * @param signature Monthly space subscription signature.
     */
    public void setPlaySpaceMonthSignature(String signature) {
        editor.putString(PLAY_SPACE_MONTH_SIGNATURE, signature).commit();
    }

    /**
     * @return Monthly space subscription signature
     */
    public String getPlaySpaceMonthSignature() {
        return sharedPreferences.getString(PLAY_SPACE_MONTH_SIGNATURE, "");
    }

    /**
     * Set original json for yearly space subscription
     *
     * @param originalJson Yearly space subscription json.
     */
    public void setPlaySpaceYearOriginalJson(String originalJson) {
        editor.putString(PLAY_SPACE_YEAR_JSON, originalJson).commit();
    }

    /**
     * @return Yearly space subscription json
     */
    public String getPlaySpaceYearOriginalJson() {
        return sharedPreferences.getString(PLAY_SPACE_YEAR_JSON, "");
    }

    /**
     * Set signature for yearly space subscription
     *
     * @param signature Yearly space subscription signature.
     */
    public void setPlaySpaceYearSignature(String signature) {
        editor.putString(PLAY_SPACE_YEAR_SIGNATURE, signature).commit();
    }

    /**
     * @return Yearly space subscription signature
     */
    public String getPlaySpaceYearSignature() {
        return sharedPreferences.getString(PLAY_SPACE_YEAR_SIGNATURE, "");
    }

}
