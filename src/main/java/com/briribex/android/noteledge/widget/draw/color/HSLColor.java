package com.briribex.android.noteledge.widget.draw.color;

import android.graphics.Color;

/**
 * A colour as hue (0 to 360 degrees), saturation and luminance (each 0 to 100), the form the HSL
 * palette of the brush tool edits. HSLColor(0, 100, 50) is pure red.
 */
public class HSLColor {
    private final float[] hsl;

    public HSLColor(float hue, float saturation, float luminance) {
        this.hsl = new float[]{hue, saturation, luminance};
    }

    public HSLColor(float[] hsl) {
        this(hsl[0], hsl[1], hsl[2]);
    }

    public float getHue() {
        return hsl[0];
    }

    public float getSaturation() {
        return hsl[1];
    }

    public float getLuminance() {
        return hsl[2];
    }

    public void setHue(float hue) {
        hsl[0] = hue;
    }

    public void setLuminance(float luminance) {
        hsl[2] = luminance;
    }

    /**
     * The opaque colour of these values.
     */
    public int getRGB() {
        return toRGB(hsl[0], hsl[1], hsl[2]);
    }

    /**
     * Hue, saturation and luminance of an RGB colour; its alpha is ignored.
     */
    public static float[] fromRGB(int color) {
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2;
        float h = 0;
        float s = 0;
        if (max != min) {
            float d = max - min;
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            if (max == r) {
                h = (g - b) / d + (g < b ? 6 : 0);
            } else if (max == g) {
                h = (b - r) / d + 2;
            } else {
                h = (r - g) / d + 4;
            }
            h *= 60;
        }
        return new float[]{h, s * 100, l * 100};
    }

    public static int toRGB(float hue, float saturation, float luminance) {
        float h = (hue % 360) / 360f;
        float s = saturation / 100f;
        float l = luminance / 100f;
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
        float p = 2 * l - q;
        int r = Math.round(hueToChannel(p, q, h + 1f / 3) * 255);
        int g = Math.round(hueToChannel(p, q, h) * 255);
        int b = Math.round(hueToChannel(p, q, h - 1f / 3) * 255);
        return Color.rgb(r, g, b);
    }

    private static float hueToChannel(float p, float q, float t) {
        if (t < 0) t += 1;
        if (t > 1) t -= 1;
        if (6 * t < 1) return p + (q - p) * 6 * t;
        if (2 * t < 1) return q;
        if (3 * t < 2) return p + (q - p) * (2f / 3 - t) * 6;
        return p;
    }
}
