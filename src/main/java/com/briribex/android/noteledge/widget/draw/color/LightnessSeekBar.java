/*
 * A seek bar whose progress is the luminance. setColor rebuilds a three-stop track at the given
 * hue and saturation, then moves the thumb to the luminance rounded to a whole percent. Every
 * constructor starts it at hue 0, saturation 100 and luminance 50.
 */
package com.briribex.android.noteledge.widget.draw.color;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The HSL editor's lightness slider: progress is the luminance in percent (0..100), over a track
 * running from black through the current hue to white.
 */
public class LightnessSeekBar extends AppCompatSeekBar {

    public LightnessSeekBar(Context context) {
        super(context);
        init();
    }

    public LightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightnessSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMax(100);
        setColor(new HSLColor(0.0f, 100.0f, 50.0f));
    }

    public float getLightness() {
        return getProgress();
    }

    /**
     * Moves the thumb to the colour's luminance and repaints the track with its hue and
     * saturation.
     */
    public void setColor(HSLColor color) {
        // Luminance 0 gives black and 100 gives white for any hue, because toRGB then has p = q =
        // 0 or p = q = 1. The middle stop at 50 is the hue at its strongest for this saturation.
        int[] colors = {
                HSLColor.toRGB(color.getHue(), color.getSaturation(), 0.0f),
                HSLColor.toRGB(color.getHue(), color.getSaturation(), 50.0f),
                HSLColor.toRGB(color.getHue(), color.getSaturation(), 100.0f)};
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        // Progress is an int, so the luminance is rounded; for example, 37.5 becomes 38.
        setProgress(Math.round(color.getLuminance()));
    }
}
