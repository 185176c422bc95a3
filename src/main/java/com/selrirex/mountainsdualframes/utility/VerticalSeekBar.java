/*
 * Reuses the horizontal SeekBar with width and height swapped. The superclass measures, lays out
 * and draws as if horizontal, and the canvas is rotated so its left end lands at the bottom.
 * Touches are mapped to progress by hand, because the superclass would read them along the wrong
 * axis.
 */
package com.selrirex.mountainsdualframes.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar laid out and dragged bottom to top. */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are passed swapped so the superclass sizes its track to the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The measured sizes are swapped back, so the view takes the tall shape.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90° rotation, shifting by -height brings the drawing back inside the view.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                // Progress is measured up from the bottom padding edge. With height 200, no
                // padding and y 50, fraction is 0.75, so max 100 gives progress 75. Touches beyond
                // the track clamp to 0 or max.
                float fraction = height <= 0 ? 0 : (getHeight() - getPaddingBottom() - event.getY()) / height;
                setProgress(Math.round(Math.max(0, Math.min(1, fraction)) * getMax()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Events are consumed even for actions not handled above.
        return true;
    }
}
