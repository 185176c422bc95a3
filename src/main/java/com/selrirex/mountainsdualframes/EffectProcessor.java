package com.selrirex.mountainsdualframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selrirex.mountainsdualframes.util.ConvolutionFilter;

/**
 * The photo effects of the editors. Each returns a new bitmap and leaves its source alone; a null
 * source gives null. mode is set to 2 when an effect runs out of memory, and the editors then show
 * the unfiltered photo.
 */
public class EffectProcessor {

    public int mode = 1;

    private interface PixelRule {
        int apply(int a, int r, int g, int b);
    }

    private static int clamp(double value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    private Bitmap perPixel(Bitmap src, PixelRule rule) {
        if (src == null) {
            return null;
        }
        try {
            int w = src.getWidth(), h = src.getHeight();
            int[] pixels = new int[w * h];
            src.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = rule.apply(Color.alpha(p), Color.red(p), Color.green(p), Color.blue(p));
            }
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        } catch (OutOfMemoryError e) {
            mode = 2;
            return null;
        }
    }

    private Bitmap kernel(Bitmap src, double[][] matrix, double divisor, double offset) {
        if (src == null) {
            return null;
        }
        try {
            ConvolutionFilter filter = new ConvolutionFilter(3);
            filter.setKernel(matrix);
            filter.mDivisor = divisor;
            filter.mOffset = offset;
            return ConvolutionFilter.convolve(src, filter);
        } catch (OutOfMemoryError e) {
            mode = 2;
            return null;
        }
    }

    /** Greyscale by luminance. */
    public Bitmap applyEffect1(Bitmap src) {
        return perPixel(src, (a, r, g, b) -> {
            int grey = clamp(0.299 * r + 0.587 * g + 0.114 * b);
            return Color.argb(a, grey, grey, grey);
        });
    }

    /** Gamma per channel: below 1 darkens, above 1 lightens. */
    public Bitmap applyEffect2(Bitmap src, double red, double green, double blue) {
        return perPixel(src, (a, r, g, b) -> Color.argb(a, gamma(r, red), gamma(g, green), gamma(b, blue)));
    }

    private static int gamma(int value, double gamma) {
        return clamp(255 * Math.pow(value / 255.0, 1 / gamma) + 0.5);
    }

    /** Colour filter: each channel scaled by its factor. */
    public Bitmap applyEffect4(Bitmap src, double red, double green, double blue) {
        return perPixel(src, (a, r, g, b) -> Color.argb(a, clamp(r * red), clamp(g * green), clamp(b * blue)));
    }

    /** Sepia-like toning: the grey value tinted by depth times each channel's factor. */
    public Bitmap applyEffect5(Bitmap src, int depth, double red, double green, double blue) {
        return perPixel(src, (a, r, g, b) -> {
            double grey = 0.3 * r + 0.59 * g + 0.11 * b;
            return Color.argb(a, clamp(grey + depth * red * 100), clamp(grey + depth * green * 100),
                    clamp(grey + depth * blue * 100));
        });
    }

    /** Colour depth reduced to steps of bitOffset. */
    public Bitmap applyEffect6(Bitmap src, int bitOffset) {
        return perPixel(src, (a, r, g, b) -> Color.argb(a, step(r, bitOffset), step(g, bitOffset), step(b, bitOffset)));
    }

    private static int step(int value, int bitOffset) {
        return clamp((value + bitOffset / 2) - ((value + bitOffset / 2) % bitOffset) - 1);
    }

    /** Brightness: value added to every channel. */
    public Bitmap applyEffect7(Bitmap src, int value) {
        return perPixel(src, (a, r, g, b) -> Color.argb(a, clamp(r + value), clamp(g + value), clamp(b + value)));
    }

    /** Gaussian blur. */
    public Bitmap applyEffect9(Bitmap src) {
        return kernel(src, new double[][]{{1, 2, 1}, {2, 4, 2}, {1, 2, 1}}, 16, 0);
    }

    /** Sharpen by weight: the smaller the weight, the stronger. */
    public Bitmap applyEffect10(Bitmap src, double weight) {
        return kernel(src, new double[][]{{0, -2, 0}, {-2, weight, -2}, {0, -2, 0}}, weight - 8, 0);
    }

    /** Mean removal. */
    public Bitmap applyEffect11(Bitmap src) {
        return kernel(src, new double[][]{{-1, -1, -1}, {-1, 9, -1}, {-1, -1, -1}}, 1, 0);
    }

    /** Contrast by a percent. */
    public Bitmap applyEffect12(Bitmap src, double value) {
        double contrast = Math.pow((100 + value) / 100, 2);
        return perPixel(src, (a, r, g, b) -> Color.argb(a, contrast(r, contrast), contrast(g, contrast), contrast(b, contrast)));
    }

    private static int contrast(int value, double contrast) {
        return clamp(((value / 255.0 - 0.5) * contrast + 0.5) * 255);
    }

    /** Emboss. */
    public Bitmap applyEffect13(Bitmap src) {
        return kernel(src, new double[][]{{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}}, 1, 127);
    }

    /** Engrave. */
    public Bitmap applyEffect14(Bitmap src) {
        return kernel(src, new double[][]{{-2, 0, 0}, {0, 2, 0}, {0, 0, 0}}, 1, 95);
    }

    /** Channel boost: type 1, 2 or 3 raises red, green or blue by percent. */
    public Bitmap applyEffect15(Bitmap src, int type, float percent) {
        double factor = 1 + percent / 100.0;
        return perPixel(src, (a, r, g, b) -> Color.argb(a, type == 1 ? clamp(r * factor) : r,
                type == 2 ? clamp(g * factor) : g, type == 3 ? clamp(b * factor) : b));
    }

    /** Rounded corners of the given radius; outside them the picture is transparent. */
    public Bitmap applyEffect18(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        try {
            Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
            canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(src, rect, rect, paint);
            return out;
        } catch (OutOfMemoryError e) {
            mode = 2;
            return null;
        }
    }

    /** Negative. */
    public Bitmap applyEffect19(Bitmap src) {
        return perPixel(src, (a, r, g, b) -> Color.argb(a, 255 - r, 255 - g, 255 - b));
    }

    /** Smooth. */
    public Bitmap applyEffect20(Bitmap src) {
        return kernel(src, new double[][]{{1, 1, 1}, {1, 2, 1}, {1, 1, 1}}, 10, 0);
    }

    /** Black and white at the middle grey. */
    public Bitmap applyEffect21(Bitmap src) {
        return perPixel(src, (a, r, g, b) -> (r + g + b) / 3 < 128 ? Color.argb(a, 0, 0, 0) : Color.argb(a, 255, 255, 255));
    }
}
