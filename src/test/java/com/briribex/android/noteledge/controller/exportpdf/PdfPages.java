/*
 * Parses only the layout ShadowPdfDocument writes: it finds each image dictionary, inflates the
 * stream after it, and keeps the width, height and raw RGB bytes of each page in page order.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

/**
 * Reads back the pages of a PDF written through ShadowPdfDocument: each page's size and the RGB
 * pixels of its image.
 */
public class PdfPages {
    public final List<int[]> sizes = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();

    public PdfPages(byte[] pdf) throws IOException {
        // ISO-8859-1 maps each byte to one char, so match offsets in text are byte offsets into
        // pdf.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF");
        }
        // Relies on Width and Height coming before Length in one dictionary, and on the stream
        // data starting right after the newline.
        Matcher image = Pattern.compile("/Width (\\d+) /Height (\\d+) .*?/Length (\\d+) >>\nstream\n").matcher(text);
        while (image.find()) {
            int w = Integer.parseInt(image.group(1));
            int h = Integer.parseInt(image.group(2));
            int length = Integer.parseInt(image.group(3));
            sizes.add(new int[]{w, h});
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (InflaterInputStream in = new InflaterInputStream(
                    new java.io.ByteArrayInputStream(pdf, image.end(), length))) {
                in.transferTo(pixels);
            }
            images.add(pixels.toByteArray());
        }
    }

    public int count() {
        return sizes.size();
    }

    /** The colour at (x, y) of page index's image as 0xRRGGBB. */
    public int rgbAt(int index, int x, int y) {
        byte[] rgb = images.get(index);
        // Three bytes per pixel, rows top to bottom, left to right; at width 800, (400, 550)
        // starts at byte 3 × 440400 = 1321200.
        int i = 3 * (y * sizes.get(index)[0] + x);
        return ((rgb[i] & 0xff) << 16) | ((rgb[i + 1] & 0xff) << 8) | (rgb[i + 2] & 0xff);
    }
}
