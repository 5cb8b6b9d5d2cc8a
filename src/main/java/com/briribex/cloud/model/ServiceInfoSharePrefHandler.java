/*
 * Keeps two JSON strings, receipts and credits, in a SharedPreferences file whose name is chosen
 * by the first getInstance caller, behind one process-wide instance. The setters store the raw
 * strings with a synchronous commit. The subscription queries reread the stored receipts each
 * time, parse them as a JSON array, wrap each element in Receipt and ask it about its plan and its
 * expiry. Nothing validates the strings on write, so a malformed value shows up only when a query
 * parses it.
 */
package com.briribex.cloud.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SharedPreferences of Product's version and expired info
 */
@Deprecated
public class ServiceInfoSharePrefHandler {
    /**
     * Preference keys for the two stored strings; the getters and setters use no other keys.
     */
    public static final String RECEIPTS = "receipts";
    public static final String CREDITS = "credits";

    private SharedPreferences sharedPreferences;
    /**
     * One editor, created in the constructor and reused for every write.
     */
    private SharedPreferences.Editor editor;

    /**
     * Set once by getInstance and never cleared.
     */
    private static ServiceInfoSharePrefHandler instance = null;
    /**
     * Private, so instances only come from getInstance; MODE_PRIVATE keeps the file private to
     * this app.
     */
    private ServiceInfoSharePrefHandler(Context context, String KdanServiceInfoPreferencesName) {
        sharedPreferences = context.getSharedPreferences(KdanServiceInfoPreferencesName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static ServiceInfoSharePrefHandler getInstance(Context context, String KdanServiceInfoPreferencesName) {
        // Created once under the class lock; later calls return that first instance and ignore the
        // context and file name they pass.
        if (instance == null) {
            synchronized (ServiceInfoSharePrefHandler.class) {
                if (instance == null)
                    instance = new ServiceInfoSharePrefHandler(context, KdanServiceInfoPreferencesName);
            }
        }

        return instance;
    }

    /**
     * setReceipts
     */
    public void setReceipts(String receiptsString) {
        // commit writes to disk before returning, and its success flag is ignored.
        editor.putString(ServiceInfoSharePrefHandler.RECEIPTS, receiptsString).commit();
    }

    /**
     * getReceipts
     */
    public String getReceipts() {
        // Returns "" when nothing has been stored.
        return sharedPreferences.getString(ServiceInfoSharePrefHandler.RECEIPTS, "");
    }

    /**
     * setCredits
     */
    public void setCredits(String creditsString) {
        editor.putString(ServiceInfoSharePrefHandler.CREDITS, creditsString).commit();
    }

    /**
     * get creditsString
     */
    public String getCredits() {
        return sharedPreferences.getString(ServiceInfoSharePrefHandler.CREDITS, "");
    }

    /**
     * 是否有剩餘的kdan server 365 月訂閱
     */
    public boolean getKdanServerCreative365MonthSubscribe() {
        // Stays false unless a matching receipt is found, and each matching receipt overwrites it,
        // so the last match in the array decides: an expired monthly receipt followed by an active
        // one gives true, while active then expired gives false.
        boolean isNeedUpdate = false;
        try {
            // With nothing stored, the empty string is not a JSON array, so this throws and the
            // method returns false.
            JSONArray receipts = new JSONArray(getReceipts());
            for (int i = 0; i < receipts.length(); i++) {
                Receipt receipt = new Receipt(receipts.getJSONObject(i));
                if (receipt.isCreative365Monthly()) {
                    if (receipt.isExpire()) {
                        isNeedUpdate = false;
                    } else {
                        isNeedUpdate = true;
                    }
                }
            }
        }  catch (JSONException e) {
            // If parsing fails partway through the array, the method returns whatever the receipts
            // before the failure had set.
            e.printStackTrace();
        }
        return isNeedUpdate;
    }

    /**
     * 是否有剩餘的kdan server 365 季訂閱
     */
    public boolean getKdanServerCreative365QuarterSubscribe() {
        // Same last-match rule as the monthly query, applied to quarterly receipts.
        boolean isNeedUpdate = false;
        try {
            JSONArray receipts = new JSONArray(getReceipts());
            for (int i = 0; i < receipts.length(); i++) {
                Receipt receipt = new Receipt(receipts.getJSONObject(i));
                if (receipt.isCreative365Quarterly()) {
                    if (receipt.isExpire()) {
                        isNeedUpdate = false;
                    } else {
                        isNeedUpdate = true;
                    }
                }
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return isNeedUpdate;
    }

    /**
     * 是否有剩餘的kdan server 365 年訂閱
     */
    public boolean getKdanServerCreative365YearSubscribe() {
        // Same last-match rule, applied to yearly receipts.
        boolean isNeedUpdate = false;
        try {
            JSONArray receipts = new JSONArray(getReceipts());
            for (int i = 0; i < receipts.length(); i++) {
                Receipt receipt = new Receipt(receipts.getJSONObject(i));
                if (receipt.isCreative365Yearly()) {
                    if (receipt.isExpire()) {
                        isNeedUpdate = false;
                    } else {
                        isNeedUpdate = true;
                    }
                }
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return isNeedUpdate;
    }

    /**
     * 是否有剩餘的kdan cloud 月訂閱
     */
    public boolean getKdanServerCloudSpaceMonthSubscribe() {
        // Same last-match rule, applied to monthly cloud receipts.
        boolean isNeedUpdate = false;
        try {
            JSONArray receipts = new JSONArray(getReceipts());
            for (int i = 0; i < receipts.length(); i++) {
                Receipt receipt = new Receipt(receipts.getJSONObject(i));
                if(receipt.isKdanCloudMonthly()){
                    if (receipt.isExpire()) {
                        isNeedUpdate = false;
                    } else {
                        isNeedUpdate = true;
                    }
                }
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return isNeedUpdate;
    }

    /**
     * 是否有剩餘的kdan cloud 年訂閱
     */
    public boolean getKdanServerCloudSpaceYearSubscribe() {
        // Same last-match rule, applied to yearly cloud receipts.
        boolean isNeedUpdate = false;
        try {
            JSONArray receipts = new JSONArray(getReceipts());
            for (int i = 0; i < receipts.length(); i++) {
                Receipt receipt = new Receipt(receipts.getJSONObject(i));
                if(receipt.isKdanCloudYearly()){
                    if (receipt.isExpire()) {
                        isNeedUpdate = false;
                    } else {
                        isNeedUpdate = true;
                    }
                }
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return isNeedUpdate;
    }
}
