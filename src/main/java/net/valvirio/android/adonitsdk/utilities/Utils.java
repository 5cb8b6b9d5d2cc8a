package net.valvirio.android.adonitsdk.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.valvirio.android.adonitsdk.constants.ValvirioPoint;

public class Utils {
    /**
     * Returns "" for null or empty input; only the first character is changed, and only if it is
     * not already upper case.
     */
    public static String capitalize(String input) {
        if (input != null && input.length() != 0) {
            char c = input.charAt(0);
            return Character.isUpperCase(c) ? input : Character.toUpperCase(c) + input.substring(1);
        } else
            return "";
    }

    /**
     * Returns value as a fraction of pressureMax, never below pressureStep / pressureMax. With
     * step 10 and max 1000, value 5 gives 0.01 and value 500 gives 0.5. pressureMax must be
     * nonzero.
     */
    public static double convertPressureValue(int value, int pressureStep, int pressureMax) {

        double lower = (double) pressureStep / (double) pressureMax;
        double pressureValue = (float) value / pressureMax;

        if (pressureValue > lower)
            return pressureValue;
        else
            return lower;
    }

    /**
     * Calculates and returns the distance between two Valvirio Points.
     *
     * @param p1 The first ValvirioPoint
     * @param p2 The second ValvirioPoint
     * @return The distance between them.
     */
    public static float distanceBetweenPoints(ValvirioPoint p1, ValvirioPoint p2) {
        return (float) Math.sqrt((float) Math.pow(p1.getX() - p2.getX(), 2) + (float) Math.pow(p1.getY() - p2.getY(), 2));
    }

    /**
     * Housekeeping method for gravity code.
     *
     * @param gravX          x-value of device gravity matrix
     * @param gravY          y-value of device gravity matrix
     * @param gravZ          z-value of device gravity matrix
     * @param scaleHorizontal scale normalization factor
     * @return the angle from horizontal in degrees
     */
    public static int getGravityAngle(float gravX, float gravY, float gravZ, double scaleHorizontal) {
        // x and y are negated. The sign of scaleHorizontal does not change the result, since the
        // vector is normalized and the absolute value is taken. scaleHorizontal must be nonzero.
        double gravXNorm = -gravX / scaleHorizontal;
        double gravYNorm = -gravY / scaleHorizontal;
        double gravZNorm = gravZ / scaleHorizontal;

        double normValue = Math.sqrt((gravXNorm * gravXNorm) + (gravYNorm * gravYNorm)
                + (gravZNorm * gravZNorm));

        // Scales the vector to unit length, so only its direction matters. An all-zero gravity
        // vector makes normValue 0 and the ratios NaN, and round() then throws
        // NumberFormatException.
        double gravXNormValue = gravXNorm / normValue;
        double gravYNormValue = gravYNorm / normValue;
        double gravZNormValue = gravZNorm / normValue;

        double gravXRad = Math.asin(gravXNormValue);
        double gravYRad = Math.asin(gravYNormValue);
        double gravZRad = Math.asin(gravZNormValue);

        double gravSinX = round(Math.sin(gravXRad), 2);
        double gravSinY = round(Math.sin(gravYRad), 2);
        double gravSinZ = round(Math.sin(gravZRad), 2);

        // Only the y component decides the result: |round(y, 2) * 90|, truncated and in 0..90.
        // Gravity of (0, 4.9, 8.49) gives y = -0.5 and returns 45.
        return Math.abs((int) (gravSinY * 90));
    }

    /**
     * Returns the device's manufacturer and model, e.g. "Samsung SM-G900F".
     */
    public static String getHostName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-sensitive prefix check keeps a model name that already starts with the
        // manufacturer from showing it twice.
        if (model.startsWith(manufacturer))
            return capitalize(model);
        else
            return capitalize(manufacturer) + " " + model;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Returns the ActivityInfo.SCREEN_ORIENTATION_* values: 0 landscape, 1 portrait, 8 reverse
     * landscape, 9 reverse portrait. The natural orientation is inferred from whether the current
     * width and height agree with the rotation.
     */
    public static int getScreenOrientation(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Devices whose natural orientation is portrait
        if (((rotation == Surface.ROTATION_0) ||
                (rotation == Surface.ROTATION_180)) && (height > width) ||
                ((rotation == Surface.ROTATION_90) ||
                        (rotation == Surface.ROTATION_270)) && (width > height))
        {
            // Natural portrait: ROTATION_0 is portrait, and each quarter turn moves to the next
            // orientation.
            switch(rotation) {
                case Surface.ROTATION_90:
                    return 0;  // Landscape
                case Surface.ROTATION_180:
                    return 9;  // Reverse Portrait
                case Surface.ROTATION_270:
                    return 8;  // Reverse Landscape
                default:
                    return 1;  // Portrait
            }
        } else {
            // Natural landscape. Every square display also lands here, since width == height never
            // passes the test above.
            switch(rotation) {
                case Surface.ROTATION_0:
                    return 0;  // Landscape
                case Surface.ROTATION_90:
                    return 1;  // Portrait
                case Surface.ROTATION_180:
                    return 8;  // Reverse Landscape
                case Surface.ROTATION_270:
                    return 9;  // Reverse Portrait
                default:
                    return 0;  // Landscape
            }
        }
    }

    /**
     * True for landscape and reverse landscape.
     */
    public static boolean isLandscape(Context context) {
        int orientation = getScreenOrientation(context);
        return orientation == 0 || orientation == 8;
    }

    /**
     * Convert byte[] to hex string.
     * @param src
     *            byte[] data
     * @return hex string
     */
    public static String byteArray2HexString(byte[] src) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte aSrc : src) {
            // Masking stops sign extension, so byte -1 prints as "ff".
            int v = aSrc & 0xFF;
            // Every byte, the first included, gets a leading space: {0x0A, -1} gives " 0x0a 0xff".
            // An empty array gives "".
            stringBuffer.append(" 0x");
            stringBuffer.append(String.format("%1$02x", v));
        }
        return stringBuffer.length() > 0 ? stringBuffer.substring(0,
                stringBuffer.length()) : "";
    }

    public static byte[] intToByteArray(int value) {
        // Big-endian: 0x01020304 gives {1, 2, 3, 4}.
        return new byte[] {(byte)(value >>> 24),
                           (byte)(value >>> 16),
                           (byte)(value >>> 8),
                           (byte)value};
    }

    public static boolean validateIpAddress(final String ipAddress) {
        // Dotted-quad IPv4 with each part from 0 to 255. Leading zeros such as "010" are accepted.
        String PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(PATTERN);
        matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }

    public static byte[] hexStringToByteArray(String s) {
        // Two hex digits per byte with no separators. An odd trailing character is dropped, so
        // "0a1" gives {0x0a}. Values above 7f become negative bytes.
        int len = s.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            int index = i * 2;
            data[i] = (byte) Integer.parseInt(s.substring(index, index + 2), 16);
        }
        return data;
    }

    public static byte[] hexStringToByteArray2(String input) {
        // Space-separated tokens are read by Integer.decode, so "0x1f", "#1f" and "31" all give
        // 31, and a leading 0 means octal. Only the low 8 bits are kept.
        String[] snih = input.split(" ");
        byte[] nih = new byte[snih.length];
        int i = 0;
        for (String j : snih) {
            // Empty tokens from leading or doubled spaces are skipped. The array is sized by the
            // token count, so those slots stay 0 at the end: " 0x0a 0xff" gives {0x0a, -1, 0}.
            if (!j.equals("")) {
                nih[i] = Integer.decode(j).byteValue();
                i++;
            }
        }
        return nih;
    }

    /**
     * If min is greater than max, every value fails.
     */
    public static boolean isBetweenInclusive(int value, int min, int max) {
        return value >= min & value <= max;
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm =
                (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Rounds a number to the given number of decimal places, half up.
     * @param value
     * @param places
     * @return double
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        // BigDecimal(double) takes the exact binary value, so 2.675, which is stored slightly
        // below, rounds to 2.67. NaN or infinity throws NumberFormatException.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Returns a String representation of a byte[]
     * @param bArray
     * @return binaryString
     */
    public static String toBinaryString(byte[] bArray) {
        String oString = "";
        for (int i = 0; i < bArray.length; i++) {
            // Mask with 0xff to avoid sign extension; the extra 0x100 bit
            // keeps the leading zeros and is cut off below.
            String bin = Integer.toBinaryString(0x0100 | (bArray[i] & 0x00ff));
            // Drops the marker bit, leaving exactly eight digits per byte with no separator.
            bin = bin.substring(1, bin.length());
            oString += bin;
            // Add padding after every 16th byte and after the last byte
            if ((i % 16 == 15) | (i == bArray.length - 1)) {
                // A short final row of n bytes gets (16 - n) * 3 spaces, for example 39 for 3
                // bytes. A full row gets none, because j starts at 1. No line break is ever added.
                for (int j = 16 - (i % 16); j > 1; j--) {
                    oString += "   ";
                }
            }
        }
        return oString + "";
    }

    /**
     * Combines an array of strings together in provided order and
     * interleaves with provided delimiter.
     * @param words
     * @param delimiter
     * @return String
     */
    public static String stringTogether(String[] words, String delimiter) {
        // Joins in order with the delimiter between items: {"a","b","c"} with "," gives "a,b,c".
        // An empty array gives "".
        int len = words.length;
        String together = "";
        if(len > 0) {
            for (int i = 0; i < words.length; i++) {
                if (i == 0) {
                    together = words[i];
                } else if((i > 0) & (i < len)) {
                    together += delimiter + words[i];
                }
            }
        }
        return together;
    }
}
