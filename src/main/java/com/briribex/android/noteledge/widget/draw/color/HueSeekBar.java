/*
 * A seek bar whose progress is the hue. setColor rebuilds the track from seven points on the hue
 * circle at the given saturation and luminance, then moves the thumb. Every constructor starts it
 * at hue 0, saturation 100 and luminance 50.
 */
package com.briribex.android.noteledge.widget.draw.color;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The HSL editor's hue slider: progress is the hue in degrees (0..360), over a track painted with
 * the hues at the current saturation and luminance.
 */
public class HueSeekBar extends AppCompatSeekBar {

    private static final int STEPS = 7;

    public HueSeekBar(Context context) {
        super(context);
        init();
    }

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HueSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMax(360);
        setColor(new HSLColor(0.0f, 100.0f, 50.0f));
    }

    public float getHue() {
        return getProgress();
    }

    /**
     * Moves the thumb to the colour's hue and repaints the track with its saturation and
     * luminance.
     */
    public void setColor(HSLColor color) {
        int[] colors = new int[STEPS];
        for (int i = 0; i < STEPS; i++) {
            // Samples at 0, 60, … 360 degrees (360·i/6). The last equals the first because toRGB
            // wraps 360 to 0, so the gradient ends on the colour it starts with.
            colors[i] = HSLColor.toRGB(360.0f * i / (STEPS - 1), color.getSaturation(), color.getLuminance());
        }
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        // Progress is an int, so the hue is rounded (123.6 becomes 124), and setProgress clamps
        // values outside 0..360.
        setProgress(Math.round(color.getHue()));
    }
}
