/*
 * Converts between app values and the text forms kept in note data: dates, frame rectangles,
 * affine transforms, colours and note lists as JSON. It also computes bitmap sample sizes, size
 * labels and file-name checks. The rect and matrix readers share numbers(), which pulls every
 * number out of the text in order, so each reader only counts how many values it got. Each writer
 * pairs with a reader: stringFromRect with rectFromString, stringFromMatrix with StringToMatrix,
 * listToJson with JsonTolist. The path constants are built once, when the class loads, from the
 * external storage root at that moment.
 */
package com.briribex.android.noteledge.model;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide paths and the string forms used in noteledge.xml. Frames are written as
 * "{{x, y}, {width, height}}" and transforms as "[a, b, c, d, tx, ty]" (x' = a*x + c*y + tx,
 * y' = b*x + d*y + ty), the forms the iPad version writes.
 */
public class Cofig {

    /** The version of the project data format sent with an upload. */
    public static final String DATA_FORMAT_VERSION = "1.0";

    /** Written into appversion and appInfo of every saved note; nothing sets them yet. */
    public static String appversion;
    public static String appinfo;

    /** The old shared-storage root, SD/NoteLedge; the folders below live in it. */
    public static final String NoteLedgeFodler = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "NoteLedge";
    /** Projects of the old versions, moved into the app folder by the migration. */
    public static final String NoteFolder = NoteLedgeFodler + File.separator + "NoteFolder";
    public static final String PdfFolder = NoteLedgeFodler + File.separator + "PdfFolder";
    public static final String StickerFolder = NoteLedgeFodler + File.separator + "Sticker";
    /** Ends with a separator: callers append the entry name. */
    public static final String TempUzipFolder = NoteLedgeFodler + File.separator + "TempUnzip" + File.separator;
    /** A JSON list of uploaded files (see listToJson). */
    public static final String FileInfo = NoteLedgeFodler + File.separator + "fileinfo.json";

    /**
     * Matches an optional minus, digits, then an optional fraction and an optional exponent, so
     * "{{10, 20}, {100, 50}}" yields 10, 20, 100 and 50.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?([eE]-?\\d+)?");

    /**
     * With 36 symbols, six picks give 36^6 = 2,176,782,336 possible strings.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static String stringFromDate(Date date, String format) {
        // Locale.US keeps names and digits the same on every device, and a new formatter per call
        // means no SimpleDateFormat state is shared between threads.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * Returns null when the text does not match the format.
     */
    public static Date stringToDate(String text, String format) {
        try {
            // parse ignores any text after the match, so only text whose start does not fit the
            // format reaches the catch.
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Six random lower-case letters and digits, used to keep file names made in the same second
     * apart.
     */
    public static String randomString() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * Text with no numbers gives an empty array, never null, and the brackets, commas and spaces
     * around the numbers are skipped.
     */
    private static float[] numbers(String text) {
        ArrayList<Float> list = new ArrayList<Float>();
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            list.add(Float.parseFloat(matcher.group()));
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        return values;
    }

    /**
     * "{{10, 20}, {100, 50}}" gives the rect from (10, 20) to (110, 70). Text with fewer than four
     * numbers gives null.
     */
    public static RectF rectFromString(String text) {
        float[] v = numbers(text);
        if (v.length < 4) {
            return null;
        }
        return new RectF(v[0], v[1], v[0] + v[2], v[1] + v[3]);
    }

    public static String stringFromRect(RectF rect) {
        // The rect from (10, 20) to (110, 70) gives "{{10.0, 20.0}, {100.0, 50.0}}", which
        // rectFromString reads back.
        return "{{" + rect.left + ", " + rect.top + "}, {" + rect.width() + ", " + rect.height() + "}}";
    }

    /**
     * Reads the transforms of notes written before project IDs existed: the six affine values, or
     * the nine values of an Android matrix. Other text gives the identity.
     */
    public static Matrix matrixFromString(String text) {
        float[] v = numbers(text);
        // Nine values are taken in Android's own row order. Any other count, seven and eight
        // included, goes to the six-value reading.
        if (v.length == 9) {
            Matrix matrix = new Matrix();
            matrix.setValues(v);
            return matrix;
        }
        return StringToMatrix(text);
    }

    /**
     * Reads "[a, b, c, d, tx, ty]" as written by stringFromMatrix. Other text gives the identity.
     */
    public static Matrix StringToMatrix(String text) {
        float[] v = numbers(text);
        Matrix matrix = new Matrix();
        if (v.length >= 6) {
            // Moves the column form into Android's rows: a, c, tx, then b, d, ty, then 0, 0, 1.
            // "[2, 0, 0, 2, 5, 7]" scales by 2 and then shifts by (5, 7), and any numbers after
            // the sixth are ignored.
            matrix.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
        }
        return matrix;
    }

    public static String stringFromMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        // Reads a, b, c, d, tx and ty back out of the row slots. Perspective values are dropped,
        // so only affine matrices survive a round trip.
        return "[" + v[Matrix.MSCALE_X] + ", " + v[Matrix.MSKEW_Y] + ", " + v[Matrix.MSKEW_X] + ", "
                + v[Matrix.MSCALE_Y] + ", " + v[Matrix.MTRANS_X] + ", " + v[Matrix.MTRANS_Y] + "]";
    }

    /**
     * "r,g,b,a" with each channel from 0 to 1, as KMText keeps its font colour. "1,0,0,1" gives
     * opaque red.
     */
    public static int colorFromString(String text) {
        // The text needs four comma-separated numbers, or parsing throws. Each channel is
        // truncated, so 0.5 gives 127, not 128.
        String[] array = text.split(",");
        int r = (int) (Float.parseFloat(array[0]) * 255);
        int g = (int) (Float.parseFloat(array[1]) * 255);
        int b = (int) (Float.parseFloat(array[2]) * 255);
        int alpha = (int) (Float.parseFloat(array[3]) * 255);
        return Color.argb(alpha, r, g, b);
    }

    /**
     * Names that a file system refuses: empty, "." and "..", or holding one of \ / : * ? " < > |
     * or a control character.
     */
    public static boolean isValidFileName(String name) {
        // trim() serves only the emptiness test, so a name made of spaces is refused but " a "
        // passes.
        if (name == null || name.trim().isEmpty() || name.equals(".") || name.equals("..")) {
            return false;
        }
        for (char c : name.toCharArray()) {
            if (c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSuportCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * The power-of-two sample size that keeps a decoded image within maxNumOfPixels pixels and its
     * shorter side at least minSideLength; -1 leaves either bound out. Example: 4000x3000 within
     * 400*400 pixels gives 8.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Traced: 4000x3000 with maxNumOfPixels 160000 and minSideLength -1 gives an initial 9,
        // which is rounded to 16.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Up to 8 the size rounds up to a power of two (3 gives 4, 5 gives 8). Above 8 it rounds
        // up to a multiple of 8 (9 gives 16, 17 gives 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * options must already hold outWidth and outHeight, as a bounds-only decode leaves them. The
     * pixel budget sets the smallest size and the side bound the largest; when they conflict, the
     * pixel budget wins.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // For example, 4000*3000/160000 = 75, whose square root 8.66 rounds up to 9.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Without a side bound the largest size is 128. With 4000x3000 and a side bound of 500,
        // the sides give 8 and 6, so the result is 6.
        int upperBound = (minSideLength == -1) ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // An image shorter than minSideLength gives 0 here, so the lower bound wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 512 gives "512 B", 2048 "2.0 KB", 3145728 "3.0 MB".
     */
    public static String noteSizeString(long size) {
        // Locale.US keeps a decimal point. Rounding can reach the next unit's value: 1048575 gives
        // "1024.0 KB".
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0));
    }

    /**
     * One object per note: its project ID, title and cloud version.
     */
    public static JSONArray listToJson(ArrayList<KMNote> notes) {
        JSONArray array = new JSONArray();
        // A note whose values put rejects is skipped and its exception printed.
        for (KMNote note : notes) {
            try {
                JSONObject object = new JSONObject();
                object.put("projectID", note.getProjectID());
                object.put("title", note.getTitle());
                object.put("cloudVersion", note.getCloudVersion());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Reads a list written by listToJson; the given note replaces the entry with its project ID,
     * or is appended.
     */
    public static ArrayList<KMNote> JsonTolist(String json, KMNote note) {
        ArrayList<KMNote> notes = new ArrayList<KMNote>();
        boolean found = false;
        try {
            // Malformed JSON stops reading at the error. Entries already read are kept, and the
            // note is still appended.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // The note takes the matched entry's place, once for each entry carrying its ID. A
                // note with a null project ID never matches, so it goes last.
                if (note != null && object.optString("projectID").equals(note.getProjectID())) {
                    notes.add(note);
                    found = true;
                    continue;
                }
                KMNote item = new KMNote();
                // optString gives "" and optDouble gives 0 for missing keys, so a sparse entry
                // still yields a note.
                item.setProjectID(object.optString("projectID"));
                item.setTitle(object.optString("title"));
                item.setCloudVersion(object.optDouble("cloudVersion", 0));
                notes.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (note != null && !found) {
            notes.add(note);
        }
        return notes;
    }
}
