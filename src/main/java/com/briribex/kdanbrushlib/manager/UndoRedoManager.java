/*
 * Keeps up to 100 bitmap snapshots for undo and redo in a ring of disk-cache slots keyed "0" to
 * "99". curIndex is the slot being shown and cacheLastIndex is the newest slot written. Adding a
 * snapshot moves both indexes to the next slot, which drops any redo steps. Undo and redo only
 * move curIndex, and only when the target slot's bitmap can still be read from the cache. Each
 * change is reported to the optional listener.
 */
package com.briribex.kdanbrushlib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.briribex.kdanbrushlib.utils.DiskLruImageCache;

public class UndoRedoManager {
    public static final int CACHE_STEP_COUNT = 100;

    /**
     * Both indexes start at 99, so the first add wraps to slot 0.
     */
    private int cacheLastIndex = CACHE_STEP_COUNT - 1;
    private int curIndex = CACHE_STEP_COUNT - 1;

    public String STORAGE_NAME;
    private DiskLruImageCache diskLruImageCache;
    private UndoRedoListener listener;
    private long lastAddTime = 0L;
    private final static int DISK_CACHE_SIZE = 100 * 1024 * 1024;
    private final static int DISK_CACHE_SMALL_SIZE = 3 * 1024 * 1024;
    private final static int MIN_INTERVAL = 200;

    /**
     * Bytes free on the data partition, computed as free blocks times block size.
     */
    private long getFreeSize() {
        StatFs statfs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSize = statfs.getBlockSize();
        long availableBlocks = statfs.getFreeBlocks();
        return availableBlocks * blockSize;
    }

    private UndoRedoManager(Context context, String storageName) {
        STORAGE_NAME = storageName;

        if (diskLruImageCache == null) {
            // Use half of the free space, clamped between the small and the full cache size
            int cacheSize = (int) (getFreeSize() * 0.5f);
            // For example, 1 GB free gives 512 MB, which is capped at 100 MB, while 4 MB free
            // gives 2 MB, which is raised to 3 MB.
            if (cacheSize >= DISK_CACHE_SIZE) {
                cacheSize = DISK_CACHE_SIZE;
            }
            if (cacheSize < DISK_CACHE_SMALL_SIZE) {
                cacheSize = DISK_CACHE_SMALL_SIZE;
            }
            diskLruImageCache = new DiskLruImageCache(context,
                    STORAGE_NAME,
                    cacheSize, Bitmap.CompressFormat.PNG, 100);
        }
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        this.listener = listener;
    }

    public interface UndoRedoListener {
        void onUndoRedoChanged();
    }

    public static UndoRedoManager create(Context context, String name) {
        return new UndoRedoManager(context, name);
    }

    /**
     * The slot is claimed in onPreExecute, on the thread that calls executeOnExecutor, so the
     * indexes change at once, before the file is written. The serial executor keeps the writes in
     * call order.
     */
    public void addBitmapToUndoRedoCache(final Bitmap bitmap) {
        new AsyncTask<Void, Void, Void>() {
            int index;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                index = (curIndex + 1 > CACHE_STEP_COUNT - 1) ?
                        0 : (curIndex + 1);
                curIndex = cacheLastIndex = index;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                diskLruImageCache.put(String.valueOf(index), bitmap);
                // The listener is called here on the background thread, after the bitmap has been
                // stored.
                dispatchUndoRedoChanged();
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public boolean hasUndos() {
        // If curIndex is one slot past the newest, it sits on the oldest snapshot of a full ring,
        // and stepping back would wrap onto the newest. For example, cacheLastIndex 5 and curIndex
        // 6 gives false.
        int index = (cacheLastIndex + 1 > CACHE_STEP_COUNT - 1) ? 0 : cacheLastIndex + 1;
        if (curIndex == index) {
            return false;
        }

        // Step back one slot, wrapping 0 to 99. An undo exists only if that slot's bitmap is still
        // cached, so an evicted or never-written slot returns false.
        index = (curIndex - 1 >= 0) ? curIndex - 1 : CACHE_STEP_COUNT - 1;
        String key = String.valueOf(index);
        Bitmap bitmap = diskLruImageCache.getBitmap(key);
        return bitmap != null;
    }

    public boolean hasRedos() {
        int index = (curIndex + 1 > CACHE_STEP_COUNT - 1) ? 0 : curIndex + 1;
        // At the newest snapshot there is nothing to redo.
        if (curIndex == cacheLastIndex) {
            return false;
        }

        String key = String.valueOf(index);
        Bitmap bitmap = diskLruImageCache.getBitmap(key);
        return bitmap != null;
    }

    public Bitmap undo() {
        // If the previous slot has no bitmap, curIndex stays unchanged and null is returned.
        int index = (curIndex - 1 < 0) ? CACHE_STEP_COUNT - 1 : curIndex - 1;
        String key = String.valueOf(index);
        Bitmap bitmap = diskLruImageCache.getBitmap(key);
        if (bitmap != null) {
            curIndex = index;
            dispatchUndoRedoChanged();
            return bitmap;
        }

        return null;
    }

    public Bitmap redo() {
        // For example, curIndex 99 with cacheLastIndex 1 gives index 0. When curIndex equals
        // cacheLastIndex, index stays equal to curIndex and null is returned.
        int index = (curIndex == cacheLastIndex) ? curIndex : (curIndex + 1 > CACHE_STEP_COUNT - 1) ?
                0 : (curIndex + 1);
        if (index == curIndex) {
            return null;
        }

        String key = String.valueOf(index);
        Bitmap bitmap = diskLruImageCache.getBitmap(key);
        if (bitmap != null) {
            curIndex = index;
            dispatchUndoRedoChanged();
            return bitmap;
        }
        return null;
    }

    private void dispatchUndoRedoChanged() {
        if (listener != null) {
            listener.onUndoRedoChanged();
        }
    }

    /**
     * Both indexes return to 99, so the next add writes slot 0 into the emptied cache.
     */
    public void resetUndoRedo() {
        curIndex = CACHE_STEP_COUNT - 1;
        cacheLastIndex = CACHE_STEP_COUNT - 1;
        diskLruImageCache.clearCache();
    }
}
