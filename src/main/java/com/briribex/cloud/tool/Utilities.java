/*
 * Stateless helpers, each standing alone. The checks and conversions report failure by returning
 * false, null or an empty object instead of throwing.
 */
package com.briribex.cloud.tool;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers of the cloud library's screens.
 */
public class Utilities {

    /**
     * Hides the soft keyboard of the activity's focused view, if it shows one.
     */
    public static void hideInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Whether the device has a network connection it is connected over now.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or a missing service counts as offline, so callers get false rather than
        // an exception.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting is reported as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Whether the whole string is an e-mail address.
     */
    public static boolean isEmail(String email) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces make it
        // return false, and so does null.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The MD5 of a file's content in lower-case hex, or null when it can't be read.
     */
    public static String getFileMd5sum(File file) {
        // Reads the file in 8 KB blocks, so large files are hashed without loading them whole. A
        // missing file, a read error or any other failure returns null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            // %02x keeps each byte's leading zero, so the 16-byte digest always becomes 32 hex
            // characters.
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A map Gson read from JSON (an object's members, nested maps and lists) as a JSONObject; an
     * empty one when it can't be written as JSON.
     */
    public static JSONObject convertGsonMapToJSON(LinkedTreeMap<String, Object> map) {
        try {
            // Round-trips through a JSON string: Gson writes the map and org.json parses it back,
            // so nested maps and lists become JSONObject and JSONArray. Gson reads every number as
            // a double, so a whole number such as 3 comes back as 3.0.
            return new JSONObject(new Gson().toJson(map));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
