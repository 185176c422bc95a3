/*
 * Checks ConvolutionFilter.convolve on uniform 5x5 bitmaps with a 3x3 kernel: channel sums are
 * clamped to 0..255, and the one-pixel border is left as zero.
 */
package com.selrirex.mountainsdualframes.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvolutionFilterTest {

    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void innerPixelsAreClampedAndTheBorderIsLeftUnset() {
        // A size-3 kernel needs a neighbour on every side, so only the inner 3x3 pixels are
        // computed.
        ConvolutionFilter filter = new ConvolutionFilter(3);
        filter.fill(1.0);
        Bitmap result = ConvolutionFilter.convolve(filled(Color.rgb(20, 100, 0)), filter);
        // 9 * 20 + 1 = 181; 9 * 100 + 1 clamps to 255; 0 + 1 = 1
        assertEquals(Color.rgb(181, 255, 1), result.getPixel(2, 2));
        // The corner and an edge pixel stay at 0, fully transparent black.
        assertEquals(0, result.getPixel(0, 0));
        assertEquals(0, result.getPixel(4, 2));

        filter.fill(-1.0);
        // With every weight at -1, each channel goes negative (-9 × 20 + 1 = -179 for red) and
        // clamps to 0; (1, 3) is an inner pixel.
        assertEquals(Color.rgb(0, 0, 0), ConvolutionFilter.convolve(filled(Color.rgb(20, 100, 50)), filter).getPixel(1, 3));
    }
}
