/*
 * Decodes the stream behind the Uri, so tests get the real picture; a missing file fails
 * openInputStream with an IOException.
 */
package com.briribex.android.noteledge.screen.filemanager;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's own shadow answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap;
 * this one decodes what the Uri holds, as the device does.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // Try-with-resources closes the stream; decodeStream returns null for unreadable data.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
