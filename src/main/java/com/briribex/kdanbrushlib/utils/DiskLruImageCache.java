package com.briribex.kdanbrushlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Simple wrapping class around DiskLruCache.
 *
 */
public class DiskLruImageCache {

    private static final String TAG = "DiskLruImageCache";

    /**
     * DiskLruCache discards an existing cache whose stored version differs, so changing this
     * empties it.
     */
    private final static int APP_VERSION = 1;

    /**
     * One file per entry; stream index 0 in the editor and snapshot refers to it.
     */
    private final static int VALUE_COUNT = 1;

    private DiskLruCache mDiskCache;

    private CompressFormat mCompressFormat = CompressFormat.JPEG;

    private int mCompressQuality = 70;

    /**
     * On IOException only the trace is printed: mDiskCache stays null and the format and quality
     * keep JPEG at 70.
     */
    public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
                             CompressFormat compressFormat, int quality) {
        try {
            File diskCacheDir = getDiskCacheDir(context, uniqueName);
            mDiskCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, diskCacheSize);
            mCompressFormat = compressFormat;
            mCompressQuality = quality;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns what compress reports; the stream is closed even if compress throws, before the
     * editor is committed or aborted.
     */
    private boolean writeBitmapToFile(Bitmap bitmap, DiskLruCache.Editor editor)
            throws Exception {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use
        // external cache dir
        // otherwise use internal cache dir
        final String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !StorageUtils.isExternalStorageRemovable()) {
            cachePath = StorageUtils.getExternalCacheDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        // uniqueName becomes a subdirectory, so different names keep separate caches.
        return new File(cachePath + File.separator + uniqueName);
    }


    /**
     * Add a bitmap into the disk cache.
     *
     * @param key    Unique identifier for the image
     * @param bitmap Bitmap to cache
     */
    public void put(String key, Bitmap bitmap) {
        DiskLruCache.Editor editor = null;
        try {
            editor = mDiskCache.edit(key);
            // edit returns null while another edit of this key is open; the bitmap is then dropped
            // without notice.
            if (editor == null) {
                return;
            }

            if (writeBitmapToFile(bitmap, editor)) {
                mDiskCache.flush();
                editor.commit();
            } else {
                // Abort discards the partly written file so no truncated entry becomes readable.
                editor.abort();
            }
        } catch (NullPointerException npe) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e) {
            }
        } catch (IOException e) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e1) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieve a bitmap from disk cache.
     *
     * @param key Unique identifier for which item to get
     * @return The bitmap if found in cache, null otherwise
     */
    public Bitmap getBitmap(String key) {
        // Stays null when the key is missing, reading fails or the data cannot be decoded.
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn =
                        new BufferedInputStream(in, 8 * 1024);
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the snapshot releases its file streams whether or not decoding succeeded.
            if (snapshot != null) {
                snapshot.close();
            }
        }


        return bitmap;

    }

    /**
     * Checks if a specific key exist in the cache.
     *
     * @param key The unique identifier for the item stored in the cache.
     */
    public boolean containsKey(String key) {
        // A read error is printed and reported as absent.
        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(key);
            contained = snapshot != null;
            if (snapshot == null) {
                return contained;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }

        return contained;

    }

    /**
     * Flushes the disk cache associated with this ImageCache object. Note that
     * this includes disk access so this should not be executed on the main/UI
     * thread.
     */
    public void clearCache() {
        // Only writes pending journal records to disk; no entries are removed.
        try {
            mDiskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void closeCache() {
        try {
            // delete closes the cache and removes every entry and the directory, so nothing
            // survives this call.
            mDiskCache.delete();
            mDiskCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NullPointerException if the cache failed to open in the constructor.
     */
    public File getCacheFolder() {
        return mDiskCache.getDirectory();
    }

}
