/*
 * Keeps the pages of each open document as bitmaps in a static map keyed by the handle
 * nativeCreateDocument returns. nativeStartPage adds a white bitmap and returns a raster canvas
 * over it, so the platform PdfDocument draws straight into the pixels. nativeWriteTo serializes
 * the collected bitmaps with PdfWriter, and nativeClose drops them. Calls for one document go
 * create, pages, write, then close; a handle used after close finds no list.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the platform's PDF backend (Skia's PDF writer behind android.graphics.pdf
 * .PdfDocument), which Robolectric does not have. Each page's canvas draws for real into a white
 * bitmap of the page's size (needs @GraphicsMode(NATIVE)); writeTo writes a PDF with one page per
 * finished page, each holding its bitmap as an RGB image.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Static because the native calls pass only the handle; every access holds the map's lock.
     */
    private static final Map<Long, List<Bitmap>> documents = new HashMap<>();
    /**
     * Handles start at 1 and are never reused within the run.
     */
    private static long nextDocument = 1;

    @Implementation
    protected long nativeCreateDocument() {
        synchronized (documents) {
            long document = nextDocument++;
            documents.put(document, new ArrayList<>());
            return document;
        }
    }

    @Implementation
    protected static long nativeStartPage(long document, int pageWidth, int pageHeight,
                                          int contentLeft, int contentTop, int contentRight, int contentBottom) {
        Bitmap page = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        // Starts white, so undrawn areas read back as 0xffffff.
        page.eraseColor(Color.WHITE);
        synchronized (documents) {
            // Pages are kept in start order, which is the order they appear in the PDF.
            documents.get(document).add(page);
        }
        // A canvas of its own over the page's pixels; the PdfDocument releases it at finishPage.
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, page.getNativeInstance()));
    }

    /**
     * Nothing to do here, since the drawing is already in the bitmap.
     */
    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<Bitmap> pages;
        synchronized (documents) {
            // A copy taken under the lock, so the slow encoding runs without holding it.
            pages = new ArrayList<>(documents.get(document));
        }
        writePdf(pages, out);
    }

    @Implementation
    protected void nativeClose(long document) {
        synchronized (documents) {
            documents.remove(document);
        }
    }

    /**
     * Numbering: 1 is the catalog and 2 the page tree; page i uses 3+3i for the page, 4+3i for its
     * content and 5+3i for its image. Two pages give Kids 3 0 R 6 0 R and objects up to 8.
     */
    private static void writePdf(List<Bitmap> pages, OutputStream out) throws IOException {
        PdfWriter pdf = new PdfWriter(out);
        pdf.text("%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        pdf.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
        pdf.object(2, "<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>");
        for (int i = 0; i < pages.size(); i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth();
            int h = page.getHeight();
            int pageObject = 3 + 3 * i;
            pdf.object(pageObject, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "]"
                    + " /Resources << /XObject << /Im0 " + (pageObject + 2) + " 0 R >> >>"
                    + " /Contents " + (pageObject + 1) + " 0 R >>");
            // Scales the image's unit square to w by h, so it covers the whole page.
            pdf.stream(pageObject + 1, "", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.ISO_8859_1));
            // FlateDecode matches the zlib stream that DeflaterOutputStream writes.
            pdf.stream(pageObject + 2, "/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb(page));
        }
        pdf.finish(2 + 3 * pages.size());
    }

    /**
     * Drops alpha and packs each pixel as red, green, blue, top row first; an 800 by 1101 page is
     * 2642400 bytes before compression.
     */
    private static byte[] rgb(Bitmap page) throws IOException {
        int w = page.getWidth();
        int h = page.getHeight();
        int[] pixels = new int[w * h];
        page.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(bytes)) {
            byte[] row = new byte[w * 3];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = pixels[y * w + x];
                    row[3 * x] = (byte) Color.red(p);
                    row[3 * x + 1] = (byte) Color.green(p);
                    row[3 * x + 2] = (byte) Color.blue(p);
                }
                deflate.write(row);
            }
        }
        return bytes.toByteArray();
    }

    /** Writes numbered objects and the cross-reference table that points at them. */
    private static class PdfWriter {
        private final OutputStream out;
        /**
         * Byte offset of each object's start, for the cross-reference table.
         */
        private final Map<Integer, Long> offsets = new HashMap<>();
        /**
         * Bytes written so far; every write must go through bytes so the offsets stay right.
         */
        private long position;

        PdfWriter(OutputStream out) {
            this.out = out;
        }

        void text(String text) throws IOException {
            bytes(text.getBytes(StandardCharsets.ISO_8859_1));
        }

        void bytes(byte[] data) throws IOException {
            out.write(data);
            position += data.length;
        }

        void object(int number, String body) throws IOException {
            offsets.put(number, position);
            text(number + " 0 obj\n" + body + "\nendobj\n");
        }

        void stream(int number, String dictionary, byte[] data) throws IOException {
            offsets.put(number, position);
            // Length counts the stream bytes; PdfPages finds streams by this exact spacing and
            // these newlines.
            text(number + " 0 obj\n<< " + dictionary + "/Length " + data.length + " >>\nstream\n");
            bytes(data);
            text("\nendstream\nendobj\n");
        }

        void finish(int lastObject) throws IOException {
            long xref = position;
            // Entry 0 is the head of the free list, and every object from 1 to lastObject needs a
            // recorded offset. Each entry is ten digits plus a fixed tail, 20 bytes as PDF
            // requires.
            StringBuilder table = new StringBuilder("xref\n0 " + (lastObject + 1) + "\n0000000000 65535 f \n");
            for (int i = 1; i <= lastObject; i++) {
                table.append(String.format("%010d 00000 n \n", offsets.get(i)));
            }
            // startxref gives the table's own offset, taken before the table was written.
            table.append("trailer\n<< /Size ").append(lastObject + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            text(table.toString());
            out.flush();
        }
    }
}
