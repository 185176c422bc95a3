/*
 * Draws one colour as a horizontal gradient from transparent to opaque and maps a touch's x
 * position to an alpha value. The RGB comes from setOriginalColor and the alpha from the last
 * touch. Each change redraws the bar and reports the combined colour to the listener.
 */
package com.selrirex.mountainsdualframes.collage.utils.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrirex.mountainsdualframes.collage.listener.ColorPickListener;

/** A bar from transparent to opaque in the chosen colour. A touch sets how opaque it is. */
public class AlphaColorSelectorView extends View {
    private final Paint paint = new Paint();
    private ColorPickListener listener;
    private int originalColor = Color.WHITE;
    /**
     * Kept across colour changes, so a new original colour keeps the last chosen opacity.
     */
    private int alpha = 255;

    public AlphaColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ColorPickListener listener) {
        this.listener = listener;
    }

    public void setOriginalColor(int color) {
        originalColor = color;
        changed();
    }

    public int getSelectedColor() {
        return Color.argb(alpha, Color.red(originalColor), Color.green(originalColor), Color.blue(originalColor));
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.showColor(getSelectedColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clearing the alpha byte gives the transparent end and setting it gives the opaque end,
        // so any alpha in the original colour is ignored.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, originalColor & 0x00FFFFFF, originalColor | 0xFF000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            // The x fraction of the width is clamped to 0..1 and scaled to 255. At x 100 of a
            // 200-pixel bar, 0.5 times 255 = 127.5, which rounds to 128.
            alpha = Math.round(Math.max(0, Math.min(1, event.getX() / getWidth())) * 255);
            changed();
        }
        // Always consumes the event, so moves after the down keep adjusting the alpha.
        return true;
    }
}
