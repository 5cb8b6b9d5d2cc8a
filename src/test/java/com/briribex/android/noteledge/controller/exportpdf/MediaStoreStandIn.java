/*
 * A ContentProvider that implements only insert: each entry gets a temp file, and Robolectric's
 * shadow content resolver is told to open that file for the entry's Uri. Queries, type lookups,
 * deletes and updates do nothing.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the system's media store provider (authority "media"), which Robolectric does not
 * have: insert gives each new entry an id and an empty file of its own, and the content resolver
 * opens that file for the entry's Uri, so what an app writes through the Uri can be read back
 * through it.
 */
public class MediaStoreStandIn extends ContentProvider {
    private final Map<Uri, File> files = new HashMap<>();
    /**
     * Ids count up from 1 across all inserts; insert is synchronized, so two callers never get the
     * same id.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri entry = ContentUris.withAppendedId(uri, nextId++);
        try {
            File file = File.createTempFile("media", null);
            // The file is deleted when the JVM exits, not when the test ends.
            file.deleteOnExit();
            files.put(entry, file);
            ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
            // Each open gets a new stream; FileOutputStream without append truncates, so a second
            // write replaces the content.
            resolver.registerOutputStreamSupplier(entry, () -> open(() -> new FileOutputStream(file)));
            resolver.registerInputStreamSupplier(entry, () -> open(() -> new FileInputStream(file)));
        } catch (IOException e) {
            // When the temp file cannot be made the id is still used up, and null tells the caller
            // that no entry was made.
            return null;
        }
        return entry;
    }

    private interface Opener<T> {
        T open() throws IOException;
    }

    /**
     * Stream suppliers cannot throw checked exceptions, so an IOException is rethrown as
     * UncheckedIOException.
     */
    private static <T> T open(Opener<T> opener) {
        try {
            return opener.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
