/*
 * Geometry helpers that give a path's bounds in whole pixels and rotate a path in place.
 */
package com.briribex.kdanbrushlib.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class Utils {

    /**
     * The path's bounds rounded outwards to whole pixels.
     */
    public static Rect getPathBounds(Path path) {
        RectF bounds = new RectF();
        // The bounds cover the path's geometry only, so stroke width is not included.
        path.computeBounds(bounds, true);
        Rect rect = new Rect();
        // roundOut floors left and top and ceils right and bottom, so the rect covers every
        // touched pixel. For example, 1.2 to 3.4 becomes 1 to 4.
        bounds.roundOut(rect);
        return rect;
    }

    /**
     * Rotates the path in place by {@code angle} degrees about (px, py).
     */
    public static void rotatePath(float angle, float px, float py, Path path) {
        Matrix matrix = new Matrix();
        // setRotate replaces any earlier contents of the matrix. In screen coordinates, where y
        // grows downward, positive degrees turn clockwise.
        matrix.setRotate(angle, px, py);
        path.transform(matrix);
    }
}
