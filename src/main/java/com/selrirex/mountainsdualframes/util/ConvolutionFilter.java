/*
 * Applies a 3x3 convolution to a bitmap and returns a new bitmap of the same size and config. For
 * each pixel whose 3x3 neighbourhood fits inside the image, each RGB channel becomes the
 * kernel-weighted sum of the neighbourhood, divided by mDivisor, plus mOffset, and clamped to 0 to
 * 255. Alpha is copied from the centre pixel. The outermost row and column on every side are never
 * written, so they keep the initial content of the new bitmap.
 */
package com.selrirex.mountainsdualframes.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionFilter {

    /**
     * Allocated as size by size, but fill, setKernel and convolve only use indices 0 to 2, so size
     * must be at least 3.
     */
    public double[][] mKernel;
    /**
     * With the default offset of 1.0, every channel comes out one above the divided sum before
     * clamping.
     */
    public double mDivisor = 1.0;
    public double mOffset = 1.0;

    public ConvolutionFilter(int size) {
        mKernel = new double[size][size];
    }

    public void fill(double value) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                mKernel[i][j] = value;
            }
        }
    }

    public void setKernel(double[][] kernel) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                mKernel[i][j] = kernel[i][j];
            }
        }
    }

    public static Bitmap convolve(Bitmap bitmap, ConvolutionFilter filter) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The new bitmap's border pixels are never set by the loops below, so they keep whatever
        // createBitmap starts them with.
        Bitmap resultBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());

        int[][] boxPixels = new int[3][3];

        // i and j give the top-left corner of the window, and the result goes to the centre at
        // (j+1, i+1); when the width or height is below 3, no pixel is written.
        for (int i = 0; i < h - 2; ++i) {
            for (int j = 0; j < w - 2; ++j) {

                for (int ii = 0; ii < 3; ++ii) {
                    for (int ji = 0; ji < 3; ++ji) {
                        // The first index is the x offset and the second the y offset, so
                        // mKernel[k1][k2] weights the pixel k1 columns right and k2 rows down of
                        // the corner.
                        boxPixels[ii][ji] = bitmap.getPixel(j + ii, i + ji);
                    }
                }

                int newAlphaValue = Color.alpha(boxPixels[1][1]);
                // The sums are ints, so each += of a double product is narrowed back to int and
                // the fraction is lost at every step.
                int newRedValue = 0;
                int newGreenValue = 0;
                int newBlueValue = 0;

                for (int k1 = 0; k1 < 3; ++k1) {
                    for (int k2 = 0; k2 < 3; ++k2) {
                        newRedValue += (Color.red(boxPixels[k1][k2]) * filter.mKernel[k1][k2]);
                        newGreenValue += (Color.green(boxPixels[k1][k2]) * filter.mKernel[k1][k2]);
                        newBlueValue += (Color.blue(boxPixels[k1][k2]) * filter.mKernel[k1][k2]);
                    }
                }

                // Example: a fill(1) kernel with divisor 9 and offset 0 on nine pixels of red 100
                // gives 900 / 9 = 100; with the default offset of 1 it gives 101.
                newRedValue = (int) (newRedValue / filter.mDivisor + filter.mOffset);

                if (newRedValue < 0) {
                    newRedValue = 0;
                } else if (newRedValue > 255) {
                    newRedValue = 255;
                }

                newGreenValue = (int) (newGreenValue / filter.mDivisor + filter.mOffset);

                if (newGreenValue < 0) {
                    newGreenValue = 0;
                } else if (newGreenValue > 255) {
                    newGreenValue = 255;
                }

                newBlueValue = (int) (newBlueValue / filter.mDivisor + filter.mOffset);

                if (newBlueValue < 0) {
                    newBlueValue = 0;
                } else if (newBlueValue > 255) {
                    newBlueValue = 255;
                }

                // Set the new pixel color to the image
                resultBitmap.setPixel(j + 1, i + 1, Color.argb(
                        newAlphaValue,
                        newRedValue,
                        newGreenValue,
                        newBlueValue
                ));
            }
        }

        return resultBitmap;

    }
}
