package com.briribex.android.noteledge.widget.draw.color;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider over the hues, 0 to 360 degrees, its track showing them at the colour's saturation and
 * luminance.
 */
public class HueSeekBar extends SeekBar {

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(360);
    }

    public float getHue() {
        return getProgress();
    }

    /**
     * Moves the thumb to the colour's hue and paints the track for its saturation and luminance.
     */
    public void setColor(HSLColor color) {
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = HSLColor.toRGB(i * 60, color.getSaturation(), color.getLuminance());
        }
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        setProgress(Math.round(color.getHue()));
    }
}
