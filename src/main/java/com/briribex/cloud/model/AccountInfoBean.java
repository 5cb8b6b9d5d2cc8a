/*
 * A plain holder for the account page: every field starts null or zero and is only filled through
 * its setter, and nothing here reads, checks or combines the values. The storage pair is kept as
 * two raw longs, so any usage ratio, or any check that the used amount stays within the full
 * amount, is left to whoever reads them.
 */
package com.briribex.cloud.model;

import org.json.JSONArray;

/**
 * What the account page shows: the member's avatar, names, storage and the IAP centre's credits
 * and receipts (as the IAP centre lists them).
 */
public class AccountInfoBean {
    private String avatarUrl;
    private String displayName;
    private String email;
    private long usedStorage;
    private long fullStorage;
    /**
     * The setters keep the given array itself, so later changes to it by the caller show through
     * the getters.
     */
    private JSONArray credits;
    private JSONArray receipts;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getUsedStorage() {
        return usedStorage;
    }

    public void setUsedStorage(long usedStorage) {
        this.usedStorage = usedStorage;
    }

    public long getFullStorage() {
        return fullStorage;
    }

    public void setFullStorage(long fullStorage) {
        this.fullStorage = fullStorage;
    }

    public JSONArray getCredits() {
        return credits;
    }

    public void setCredits(JSONArray credits) {
        this.credits = credits;
    }

    public JSONArray getReceipts() {
        return receipts;
    }

    public void setReceipts(JSONArray receipts) {
        this.receipts = receipts;
    }
}
