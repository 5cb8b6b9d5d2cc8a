package com.briribex.android.noteledge.widget.draw.color;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider over the luminance, 0 to 100, its track running from black through the colour's hue to
 * white.
 */
public class LightnessSeekBar extends SeekBar {

    public LightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public float getLightness() {
        return getProgress();
    }

    /**
     * Moves the thumb to the colour's luminance and paints the track for its hue and saturation.
     */
    public void setColor(HSLColor color) {
        int[] colors = {
                HSLColor.toRGB(color.getHue(), color.getSaturation(), 0),
                HSLColor.toRGB(color.getHue(), color.getSaturation(), 50),
                HSLColor.toRGB(color.getHue(), color.getSaturation(), 100)};
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        setProgress(Math.round(color.getLuminance()));
    }
}
