package com.briribex.android.noteledge.widget.draw.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The brush tool's HSL palette: a tapped colour becomes hue, saturation and luminance, and the
 * sliders' edits give the colour back.
 */
@RunWith(RobolectricTestRunner.class)
public class HSLColorTest {

    @Test
    public void convertsBetweenRgbAndHsl() {
        assertArrayEquals(new float[]{0, 100, 50}, HSLColor.fromRGB(Color.RED), 0.01f);
        assertArrayEquals(new float[]{120, 100, 25}, HSLColor.fromRGB(Color.rgb(0, 128, 0)), 0.3f);
        assertArrayEquals(new float[]{0, 0, 100}, HSLColor.fromRGB(Color.WHITE), 0.01f);
        assertEquals(Color.RED, new HSLColor(0, 100, 50).getRGB());

        int teal = Color.rgb(30, 160, 150);
        HSLColor hsl = new HSLColor(HSLColor.fromRGB(teal));
        assertEquals(teal, hsl.getRGB());
        hsl.setHue(240);
        hsl.setLuminance(100);
        assertEquals(Color.WHITE, hsl.getRGB());
        hsl.setLuminance(0);
        assertEquals(Color.BLACK, hsl.getRGB());
    }
}
