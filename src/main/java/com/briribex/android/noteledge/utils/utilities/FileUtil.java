/*
 * Copies bytes from one stream to another in 1 KB chunks. The file-to-file wrapper opens both
 * files, copies, closes them and reports any IOException as false. getPathFromUri turns a URI into
 * a file path: directly for file URIs, and for content URIs by querying the MediaStore DATA
 * column.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying files and streams, and finding the file behind a content URI.
 */
public class FileUtil {

    /**
     * Copies one file over the target. Returns false when the copy failed.
     */
    public static boolean copyFile(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            // The nested try/finally closes the output before the input and still closes the input
            // if the copy or the output close throws; the outer catch handles any of these
            // IOExceptions.
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    copyFile(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies to the end of the input. The caller closes both streams.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Only the count returned by each read is written, so the final short chunk carries no
        // leftover bytes from the previous one.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Flushes but does not close, leaving both streams with the caller.
        out.flush();
    }

    /**
     * The file path of a "file" URI, or the media store's path of a "content" URI; null when there
     * is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the DATA column is requested; if the provider lacks it, getColumnIndex returns
            // -1 and the method falls through to null.
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Other schemes, and content URIs that return no row or no column, end here.
        return null;
    }
}
