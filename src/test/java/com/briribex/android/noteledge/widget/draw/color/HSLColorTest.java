/*
 * Checks the HSL colour model both ways and the two sliders built on it. HSLColor is made from hue
 * in degrees and saturation and luminance in percent, and fromRGB returns those three as a float
 * array that the array constructor accepts, so a round trip is fromRGB followed by getRGB. The
 * slider test gives one colour to both bars and expects their positions to be its rounded hue and
 * luminance.
 */
package com.briribex.android.noteledge.widget.draw.color;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The brush panel's HSL editor: the colour model behind its sliders, and the sliders' positions.
 */
@RunWith(RobolectricTestRunner.class)
public class HSLColorTest {

    @Test
    public void hueSaturationAndLuminanceMapToRgbAndBack() {
        assertEquals(0xffff0000, new HSLColor(0, 100, 50).getRGB());
        assertEquals(0xff00ffff, new HSLColor(180, 100, 50).getRGB());
        assertEquals(0xff000000, new HSLColor(240, 100, 0).getRGB());
        assertEquals(0xffffffff, new HSLColor(240, 100, 100).getRGB());
        // With saturation 0 every channel is the lightness share of 255: 0.502 × 255 ≈ 128.0,
        // which is 0x80, so the result is grey 0xff808080.
        assertEquals(0xff808080, new HSLColor(0, 0, 50.2f).getRGB());

        // Every colour of the default palette comes back from its HSL form.
        int[] palette = {0xfff44336, 0xff9c27b0, 0xff3f51b5, 0xff03a9f4, 0xff4caf50, 0xffffeb3b,
                0xff795548, 0xff9e9e9e, 0xff607d8b, 0xffffffff, 0xff000000};
        for (int color : palette) {
            int back = new HSLColor(HSLColor.fromRGB(color)).getRGB();
            // Each channel may differ by one, which allows for rounding through the float HSL
            // form.
            assertEquals(Color.red(color), Color.red(back), 1);
            assertEquals(Color.green(color), Color.green(back), 1);
            assertEquals(Color.blue(color), Color.blue(back), 1);
        }

        // Pure green has a largest channel of 1 and a smallest of 0, so lightness is (1 + 0) / 2 =
        // 50%, saturation is 100% and hue is 120°.
        float[] hsl = HSLColor.fromRGB(0xff00ff00);
        assertEquals(120, hsl[0], 0.01);
        assertEquals(100, hsl[1], 0.01);
        assertEquals(50, hsl[2], 0.01);
    }

    @Test
    public void slidersShowTheColoursHueAndLightness() {
        HueSeekBar hue = new HueSeekBar(RuntimeEnvironment.getApplication());
        LightnessSeekBar lightness = new LightnessSeekBar(RuntimeEnvironment.getApplication());
        // Hue runs 0..360 in whole degrees and lightness 0..100 in whole percent, which is why the
        // positions below are compared with rounded values.
        assertEquals(360, hue.getMax());
        assertEquals(100, lightness.getMax());

        HSLColor color = new HSLColor(HSLColor.fromRGB(0xff2196f3));
        hue.setColor(color);
        lightness.setColor(color);
        assertEquals(Math.round(color.getHue()), hue.getHue(), 0);
        assertEquals(Math.round(color.getLuminance()), lightness.getLightness(), 0);
    }
}
