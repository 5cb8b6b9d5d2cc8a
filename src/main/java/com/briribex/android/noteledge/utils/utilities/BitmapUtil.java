/*
 * Decodes images in two passes so that a large picture is never fully loaded just to be shown
 * small. The first pass reads only the source size, a sample size is chosen from it, and the
 * second pass loads the reduced bitmap. The three decoders differ only in their source (a file or
 * a resource) and in how they pick the sample size: by halving in sampleSizeFor or through
 * Cofig.computeSampleSize. The remaining methods are small helpers for density scaling, drawing a
 * view into a bitmap, and reading rotation from EXIF tags or a Matrix.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import com.briribex.android.noteledge.model.Cofig;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Decoding images at the size they are shown, and reading rotation from EXIF data and matrices.
 */
public class BitmapUtil {

    /**
     * A page thumbnail as stored in the note folder; null when it is missing.
     */
    public static Bitmap getKpageThumbnailImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the image at a power-of-two reduction that still covers width x height; a file that
     * is no image (or none) throws FileNotFoundException.
     */
    public static Bitmap getBitmapByInput(String path, int width, int height) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this bounds-only pass decodeFile returns no pixels and just fills outWidth and
        // outHeight, which the check and sampleSizeFor read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            throw new FileNotFoundException("No image at " + path);
        }
        options.inSampleSize = sampleSizeFor(options, width, height);
        // This must be cleared before the second pass, or that decode would again return only
        // bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a drawable resource reduced to cover width x height.
     */
    public static Bitmap getBitmapByPath(Resources resources, int id, int width, int height) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        if (options.outWidth <= 0) {
            throw new FileNotFoundException("No image resource " + id);
        }
        options.inSampleSize = sampleSizeFor(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, id, options);
    }

    /**
     * Decodes the image within maxNumOfPixels, its shorter side kept at minSideLength or more
     * (see Cofig.computeSampleSize); null when it can't be read.
     */
    public static Bitmap getBitmapByFilePath(String path, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        options.inSampleSize = Cofig.computeSampleSize(options, minSideLength, maxNumOfPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Doubles the sample size while one more halving still leaves both sides at or above the
     * target, so the result is the largest power of two that covers width x height. Example: a
     * 4000x3000 source for 1000x700 goes 1 → 2 (2000x1500) → 4 (1000x750), then stops because 500
     * < 1000, so it returns 4. A width or height of zero or less keeps 1, which means a full-size
     * decode.
     */
    private static int sampleSizeFor(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static float pxFromDp(Context context, float dp) {
        // Multiplies by the display density, so 16 dp at density 2.0 gives 32 px; unlike
        // UiUtil.dpToPx, the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap loadBitmapFromView(View view) {
        // Math.max keeps the size at least 1x1, since createBitmap rejects zero sizes, which a
        // view that has not been laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 0, 90, 180 or 270 from the photo's EXIF orientation; 0 when there is none.
     */
    public static int getPhotoDegreeFromExif(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag falls back to ORIENTATION_NORMAL; it and every value not listed below
            // give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The rotation of the matrix in degrees, from -180 to 180; 0 for a null matrix.
     */
    public static float getRotationAngleFromMatrix(Matrix matrix) {
        if (matrix == null) {
            return 0;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // For a rotation with uniform scale s, MSKEW_Y is s·sin θ and MSCALE_X is s·cos θ, so
        // atan2 cancels the scale. Example: a pure 90° rotation has skewY 1 and scaleX 0, which
        // gives 90.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }
}
