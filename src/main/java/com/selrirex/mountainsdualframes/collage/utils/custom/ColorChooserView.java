/*
 * A palette view whose colours come from colorAt, given a point's fractional position. The palette
 * is rendered once, at a quarter of the view's size, into a cached bitmap that is stretched to
 * fill the view. release frees the bitmap so the next draw rebuilds it. A touch reports the colour
 * under the finger to the listener.
 */
package com.selrirex.mountainsdualframes.collage.utils.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrirex.mountainsdualframes.collage.listener.ColorChooserListener;

/** A palette: hue across, from pale at the top to dark at the bottom. A touch picks its colour. */
public class ColorChooserView extends View {
    private ColorChooserListener listener;
    private Bitmap palette;

    public ColorChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ColorChooserListener listener) {
        this.listener = listener;
    }

    /** The colour at a point of the palette, as fractions of its width and height. */
    public static int colorAt(float x, float y) {
        float hue = Math.max(0, Math.min(1, x)) * 360;
        float down = Math.max(0, Math.min(1, y));
        // Saturation rises and value falls down the height, so y 0 is white, 0.5 the full hue and
        // 1 black. For example, x 1/3 and y 0.25 give hue 120, saturation 0.5 and value 1, a pale
        // green.
        return Color.HSVToColor(new float[]{hue, Math.min(1, down * 2), Math.min(1, 2 - down * 2)});
    }

    public void release() {
        if (palette != null) {
            palette.recycle();
            palette = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built only while no bitmap is cached, so a later size change keeps the first palette
        // until release.
        if (palette == null && getWidth() > 0 && getHeight() > 0) {
            int w = Math.max(1, getWidth() / 4), h = Math.max(1, getHeight() / 4);
            palette = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Sampling at a quarter of each side keeps this loop to 1/16 of the view's
                    // pixels.
                    palette.setPixel(x, y, colorAt(x / (float) w, y / (float) h));
                }
            }
        }
        if (palette != null) {
            canvas.drawBitmap(palette, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            // Touches outside the view are clamped by colorAt to the palette's edges.
            listener.showOriginalColor(colorAt(event.getX() / getWidth(), event.getY() / getHeight()));
        }
        return true;
    }
}
