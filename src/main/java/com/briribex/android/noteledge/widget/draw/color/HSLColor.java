/*
 * Converts between packed ARGB ints and hue, saturation and luminance using the HSL formulas.
 * toRGB and fromRGB are static, so the seek bars can paint their tracks without an instance. The
 * object only holds the three values the editor changes.
 */
package com.briribex.android.noteledge.widget.draw.color;

import android.graphics.Color;

/**
 * A colour held as hue (0..360 degrees), saturation and luminance (both 0..100 percent), as the
 * brush panel's HSL editor shows it.
 */
public class HSLColor {

    private float hue;
    private float saturation;
    private float luminance;

    public HSLColor(float hue, float saturation, float luminance) {
        this.hue = hue;
        this.saturation = saturation;
        this.luminance = luminance;
    }

    /**
     * Takes {hue, saturation, luminance}, the form fromRGB returns.
     */
    public HSLColor(float[] hsl) {
        this(hsl[0], hsl[1], hsl[2]);
    }

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getLuminance() {
        return luminance;
    }

    public void setLuminance(float luminance) {
        this.luminance = luminance;
    }

    /**
     * The opaque ARGB colour of this hue, saturation and luminance.
     */
    public int getRGB() {
        return toRGB(hue, saturation, luminance);
    }

    /**
     * Converts hue 0..360 and saturation and luminance 0..100 into an opaque ARGB colour.
     */
    public static int toRGB(float h, float s, float l) {
        // Scales all three values to 0..1; a hue of 360 wraps to 0, the same as red.
        h = (h % 360.0f) / 360.0f;
        s = s / 100.0f;
        l = l / 100.0f;

        // q is the top of the channel range and p = 2l − q is the bottom. Example: l 0.5 and s 1
        // give q 1 and p 0, the fully saturated hue.
        float q = (l < 0.5f) ? l * (1 + s) : (l + s) - (s * l);
        float p = 2 * l - q;

        // Each channel reads the same hue curve shifted by a third of a turn. The max and min keep
        // each result within 0..1 before it is scaled to 0..255.
        float r = Math.max(0, hueToRGB(p, q, h + (1.0f / 3.0f)));
        float g = Math.max(0, hueToRGB(p, q, h));
        float b = Math.max(0, hueToRGB(p, q, h - (1.0f / 3.0f)));

        return Color.rgb(Math.round(Math.min(r, 1.0f) * 255), Math.round(Math.min(g, 1.0f) * 255),
                Math.round(Math.min(b, 1.0f) * 255));
    }

    /**
     * Over one turn of hue the curve rises from p to q in the first sixth, stays at q until one
     * half, falls back to p by two thirds, and stays at p after that. Example: hue 0 with p 0 and
     * q 1 reads red at 1/3 (flat part, 1), green at 0 (p) and blue at 2/3 (p), which gives 255, 0,
     * 0.
     */
    private static float hueToRGB(float p, float q, float h) {
        if (h < 0) h += 1;
        if (h > 1) h -= 1;
        if (6 * h < 1) return p + ((q - p) * 6 * h);
        if (2 * h < 1) return q;
        if (3 * h < 2) return p + ((q - p) * 6 * ((2.0f / 3.0f) - h));
        return p;
    }

    /**
     * Returns {hue 0..360, saturation 0..100, luminance 0..100} of an ARGB colour; alpha is
     * ignored.
     */
    public static float[] fromRGB(int color) {
        float r = Color.red(color) / 255.0f;
        float g = Color.green(color) / 255.0f;
        float b = Color.blue(color) / 255.0f;

        float min = Math.min(r, Math.min(g, b));
        float max = Math.max(r, Math.max(g, b));

        float h = 0;
        // The hue depends on which channel is largest: 60 times the difference of the other two
        // over the spread, plus 0, 120 or 240. The red case adds 360 and takes the remainder so
        // the hue is never negative, and grey gets hue 0.
        if (max == min) h = 0;
        else if (max == r) h = ((60 * (g - b) / (max - min)) + 360) % 360;
        else if (max == g) h = (60 * (b - r) / (max - min)) + 120;
        else if (max == b) h = (60 * (r - g) / (max - min)) + 240;

        float l = (max + min) / 2;

        float s;
        if (max == min) s = 0;
        else if (l <= .5f) s = (max - min) / (max + min);
        else s = (max - min) / (2 - max - min);

        // Saturation and luminance are returned as percents so the array feeds toRGB and the
        // HSLColor(float[]) constructor directly.
        return new float[]{h, s * 100, l * 100};
    }
}
