/*
 * Thin wrappers over the platform's storage queries. The cache-folder helper prefers external
 * storage and falls back to internal storage.
 */
package com.briribex.kdanbrushlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * The app's cache folder on external storage, or the internal one when there is none.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and in that case
        // the internal cache folder is returned.
        return dir != null ? dir : context.getCacheDir();
    }
}
