/*
 * Checks EffectProcessor's bitmap effects on solid 12x12 bitmaps. Because every input pixel is
 * identical, one sampled pixel shows an effect's arithmetic. Kernel effects are also sampled at
 * the border, and empty input is checked to return null.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectProcessorTest {

    private final EffectProcessor effects = new EffectProcessor();

    /**
     * A solid 12x12 ARGB bitmap, so any pixel away from the border gives the same result as any
     * other.
     */
    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void pixelEffectsFollowTheirArguments() {
        Bitmap grey = filled(Color.rgb(100, 100, 100));
        // Factors below 1 darken the channel and factors above 1 brighten it, measured against the
        // input value of 100.
        assertTrue(Color.red(effects.applyEffect2(grey, 0.6, 0.6, 0.6).getPixel(1, 1)) < 100);
        assertTrue(Color.red(effects.applyEffect2(grey, 1.8, 1.8, 1.8).getPixel(1, 1)) > 100);
        // The channels are multiplied directly: 100 x 0.5 gives 50 in each channel.
        assertEquals(Color.rgb(50, 50, 50), effects.applyEffect4(grey, 0.5, 0.5, 0.5).getPixel(2, 2));
        // Only green changes, from 100 to 145 with 45, while red and blue stay at 100.
        assertEquals(Color.rgb(100, 145, 100), effects.applyEffect15(grey, 2, 45f).getPixel(0, 0));
        // The amount is added to each channel: 100 + 20 gives 120.
        assertEquals(Color.rgb(120, 120, 120), effects.applyEffect7(grey, 20).getPixel(3, 3));
        // Each channel is inverted: 255 - 100 gives 155.
        assertEquals(Color.rgb(155, 155, 155), effects.applyEffect19(grey).getPixel(3, 3));
        assertEquals(Color.rgb(95, 95, 95), effects.applyEffect6(grey, 32).getPixel(3, 3));
        Bitmap sepia = effects.applyEffect5(grey, 1, 0.5, 0.5, 0.0);
        assertEquals(Color.rgb(150, 150, 100), sepia.getPixel(3, 3));
        // The input is unchanged afterwards, so these effects return a new bitmap instead of
        // writing into their argument.
        assertEquals(Color.rgb(100, 100, 100), grey.getPixel(3, 3));
    }

    @Test
    public void kernelEffectsKeepTheBorderAndCornersAreCut() {
        Bitmap grey = filled(Color.rgb(100, 100, 100));
        Bitmap embossed = effects.applyEffect13(grey);
        // An inner pixel of a flat image comes out mid-grey at 127. Border pixel (0, 0) stays 0,
        // which is transparent black.
        assertEquals(Color.rgb(127, 127, 127), embossed.getPixel(2, 2));
        assertEquals(0, embossed.getPixel(0, 0));
        Bitmap rounded = effects.applyEffect18(filled(Color.RED), 6);
        // With radius 6 on a 12x12 bitmap the corner becomes fully transparent, while the centre
        // pixel (6, 6) keeps its red.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(6, 6));
    }

    @Test
    public void anEmptySlotGivesNull() {
        assertNull(effects.applyEffect1(null));
        assertNull(effects.applyEffect10(null, 11.0));
        assertNull(effects.applyEffect18(null, 90));
        // The mode field reads 1 after these null calls.
        assertEquals(1, effects.mode);
    }
}
