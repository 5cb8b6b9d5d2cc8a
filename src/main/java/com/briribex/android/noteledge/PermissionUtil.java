package com.briribex.android.noteledge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

/**
 * The storage permission pair (read and write) the loading screens ask for before they create the
 * project folder. Built on the single-permission helpers of model.PermissionUtil.
 */
public class PermissionUtil {

    private static final String[] READ_WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True only when both are granted.
     */
    public static boolean hasGrantedReadWriteExternalStorage(Context context) {
        for (String permission : READ_WRITE_EXTERNAL_STORAGE) {
            if (!com.briribex.android.noteledge.model.PermissionUtil.hasGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with the same requestCode.
     */
    public static void requestReadWriteExternalStorage(Activity activity, int requestCode) {
        com.briribex.android.noteledge.model.PermissionUtil.requestPermissions(activity, READ_WRITE_EXTERNAL_STORAGE, requestCode);
    }

    public static boolean shouldShowReadWriteExternalStorageRationale(Activity activity) {
        for (String permission : READ_WRITE_EXTERNAL_STORAGE) {
            if (com.briribex.android.noteledge.model.PermissionUtil.shouldShowRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
