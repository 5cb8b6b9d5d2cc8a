/*
 * Wraps the Android runtime-permission API in static helpers for storage, camera, contacts, phone
 * state and coarse location. Checks go through hasGranted, rationale queries go through
 * shouldShowRationale, and requests go through requestPermissions, so each named helper only
 * chooses which permission strings to pass. The usual order is to check, then optionally show a
 * rationale, then request. The request's outcome arrives later in the activity's
 * onRequestPermissionsResult under the same request code.
 */
package com.briribex.android.noteledge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * Below API 23, permissions are granted at install time, so this returns true without asking
     * the system. From API 23 up, it compares the runtime check against PERMISSION_GRANTED.
     */
    public static boolean hasGranted(Context context, String permission) {

        if (Build.VERSION.SDK_INT < 23) return true;

        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasGrantedReadExternalStorage(Context context) {
        return hasGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Both READ_ and WRITE_EXTERNAL_STORAGE must be granted.
     */
    public static boolean hasGrantedReadWriteExternalStorage(Context context) {
        // Short-circuits: if READ is not granted, WRITE is never checked and the result is false.
        return hasGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasGrantedCamera(Context context) {
        return hasGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasGrantedReadContacts(Context context) {
        return hasGranted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasGrantedReadPhoneState(Context context) {
        return hasGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasGrantedCoarseLocationRational(Context context) {
        return hasGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    /**
     * ActivityCompat returns true only after the user has denied the permission once without
     * asking not to be asked again. It returns false before the first request and after a
     * permanent denial.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean shouldShowCameraRationale(Activity activity) {
        return shouldShowRationale(activity, Manifest.permission.CAMERA);
    }

    public static boolean shouldShowReadContactsRationale(Activity activity) {
        return shouldShowRationale(activity, Manifest.permission.READ_CONTACTS);
    }

    public static boolean shouldShowReadPhoneStateRationale(Activity activity) {
        return shouldShowRationale(activity, Manifest.permission.READ_PHONE_STATE);
    }


    public static boolean shouldShowReadExternalStorageRationale(Activity activity) {
        return shouldShowRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean shouldShowReadWriteExternalStorageRationale(Activity activity) {
        // True when either permission needs a rationale. This is the opposite combination to the
        // grant check, which needs both permissions.
        return shouldShowRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                || shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean shouldShowCoarseLocationRational(Activity activity) {
        return shouldShowRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns immediately, because the system dialog is asynchronous. The outcome is delivered to
     * the activity callback with requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }



    public static void requestReadExternalStorage(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestReadWriteExternalStorage(Activity activity, int requestCode) {
        // Both permissions go in one array, so the user sees a single request and the callback
        // reports a result for each entry in this order.
        requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestReadContactsPermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
    }

    public static void requestReadPhoneStatePermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }

    public static void requestCoarseLocationPermission(Activity activity, int requestCode){
        requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

}
