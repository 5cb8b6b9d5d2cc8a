/*
 * Turns a byte count into a string with one decimal place and an MB, GB or TB suffix.
 */
package com.briribex.kdan_others_library_for_android.model;

public class StorageHelper {
    /**
     * 計算byte unit
     * @param data
     * @return ex: 2.0TB, 32.0GB, 123.0MB
     */
    public static String covertByteUnit(long data) {
        float temp = (float) data;
        float SIZE = 1024f;
        String unit = "";

        // Converts to megabytes first, so the smallest unit ever returned is MB; for example
        // 524,288 bytes gives 0.5MB.
        temp = temp / SIZE / SIZE;

        if (temp > SIZE*SIZE) {
            temp = temp / (SIZE*SIZE);

            unit = "TB";
        } else if (temp > SIZE) {
            temp = temp / SIZE;

            unit = "GB";
        } else {

            unit = "MB";
        }


        return String.format("%.1f", temp) + unit;
    }
}
