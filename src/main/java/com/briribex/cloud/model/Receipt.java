/*
 * Reads one receipt out of a JSON object at construction, then answers questions about it without
 * reading the JSON again. Each product check is an exact string match, so a missing ID, which is
 * stored as empty text, matches none of them.
 */
package com.briribex.cloud.model;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One receipt of the IAP centre, as stored in JSON: the Kdan product it pays for
 * ("kdan_product_id", "<group>_<plan>", e.g. "creative365_yearly") and when it ends
 * ("expires_at", ISO 8601 in UTC; none for a product that does not end).
 */
public class Receipt {
    private final String kdanProductId;
    private final String expiresAt;

    public Receipt(JSONObject json) {
        kdanProductId = json.optString("kdan_product_id", "");
        // isNull is true for a missing key as well as for a JSON null, so both cases leave
        // expiresAt null.
        expiresAt = json.isNull("expires_at") ? null : json.optString("expires_at", null);
    }

    public boolean isCreative365Monthly() {
        return "creative365_monthly".equals(kdanProductId);
    }

    public boolean isCreative365Quarterly() {
        return "creative365_quarterly".equals(kdanProductId);
    }

    public boolean isCreative365Yearly() {
        return "creative365_yearly".equals(kdanProductId);
    }

    public boolean isKdanCloudMonthly() {
        return "kdan_cloud_storage_monthly".equals(kdanProductId);
    }

    public boolean isKdanCloudYearly() {
        return "kdan_cloud_storage_yearly".equals(kdanProductId);
    }

    /** Whether the receipt's end has passed; one without an end (or an unreadable one) has not. */
    public boolean isExpire() {
        if (expiresAt == null || expiresAt.isEmpty()) return false;
        // A new formatter is made on each call, since SimpleDateFormat keeps parse state; parse
        // reads only as far as the pattern, so a trailing fraction or zone suffix is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The test is <=, so an end equal to the current millisecond already counts as
            // expired.
            return format.parse(expiresAt).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
