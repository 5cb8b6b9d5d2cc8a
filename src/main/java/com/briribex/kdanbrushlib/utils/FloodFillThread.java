/*
 * Copies the bitmap's pixels into an array, runs a scanline fill on that array from the start
 * point, and then copies the array back in one call. For each queued point, the fill widens left
 * and right to the full run of oldColor on its row, paints that run, and queues every oldColor
 * pixel directly above or below it. The work runs on this thread, and the bitmap itself is written
 * only at the end.
 */
package com.briribex.kdanbrushlib.utils;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayDeque;

/**
 * Fills the region of {@code oldColor} that is 4-connected to the start point with
 * {@code newColor}, row span by row span, and writes the result back into the bitmap, which must
 * be mutable.
 */
public class FloodFillThread extends Thread {
    private final Bitmap bitmap;
    private final Point start;
    private final int oldColor;
    private final int newColor;

    public FloodFillThread(Bitmap bitmap, Point start, int oldColor, int newColor) {
        this.bitmap = bitmap;
        this.start = start;
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    @Override
    public void run() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // With equal colours, painted pixels would still match oldColor and be queued again
        // without end. A start point outside the bitmap would index outside the array.
        if (oldColor == newColor || start.x < 0 || start.y < 0 || start.x >= width || start.y >= height) {
            return;
        }
        // Holds one int per pixel. For example, a 1000 by 1000 bitmap needs 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ArrayDeque<Point> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            Point p = queue.poll();
            int row = p.y * width;
            // A point can be queued several times before its run is painted. Later copies find the
            // pixel already repainted and are skipped here.
            if (pixels[row + p.x] != oldColor) continue;
            int left = p.x;
            while (left > 0 && pixels[row + left - 1] == oldColor) left--;
            int right = p.x;
            while (right < width - 1 && pixels[row + right + 1] == oldColor) right++;
            // Queues one point per matching pixel above and below the run. For example, a run from
            // x=2 to x=5 under an unfilled row queues four points above it, and the check at the
            // loop's top drops the duplicates.
            for (int x = left; x <= right; x++) {
                pixels[row + x] = newColor;
                if (p.y > 0 && pixels[row - width + x] == oldColor) queue.add(new Point(x, p.y - 1));
                if (p.y < height - 1 && pixels[row + width + x] == oldColor) queue.add(new Point(x, p.y + 1));
            }
        }
        // Writes the whole array back at once. setPixels throws IllegalStateException if the
        // bitmap is not mutable.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
