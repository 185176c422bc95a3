/*
 * Turns touches into the image matrix of the view being touched. Each gesture starts from the
 * matrix the view already shows; one finger translates it and two fingers scale it around their
 * midpoint. zoom carries the total scale across gestures until reset, so the maxZoom limit counts
 * from the size at the last reset.
 */
package com.selrirex.mountainsdualframes.utility;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selrirex.mountainsdualframes.util.BaseMotionWrapper;

/**
 * Drags an ImageView's picture with one finger and zooms it with two, up to maxZoom times the
 * size it had when first touched.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private float distance;
    /**
     * Holds the total pinch factor since the last reset, kept within 1 to maxZoom.
     */
    private float zoom = 1f;
    private float maxZoom = 4f;

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** A new picture: zooming counts from the size it is set at. */
    public void reset() {
        zoom = 1f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        BaseMotionWrapper event = BaseMotionWrapper.wrap(motionEvent);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Copying the view's current matrix and switching to MATRIX lets the first drag
                // continue from what is on screen. setImageMatrix shows no effect under other
                // scale types.
                matrix.set(imageView.getImageMatrix());
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                last.set(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                distance = spread(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When pointer 0 lifts, pointer 1 keeps dragging; otherwise pointer 0 does.
                // Resetting last avoids a jump, and distance 0 stops zooming until another finger
                // goes down.
                int stays = motionEvent.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                distance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && distance > 0) {
                    float spread = spread(event);
                    // Example: with zoom 1, distance 100 and spread 150, target is 1.5 and factor
                    // is 1.5. A later spread of 600 from distance 150 asks for zoom 6, which is
                    // clamped to 4, so factor becomes 4/1.5.
                    float target = Math.max(1f, Math.min(maxZoom, zoom * spread / distance));
                    float factor = target / zoom;
                    zoom = target;
                    distance = spread;
                    matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX(0) - last.x, event.getY(0) - last.y);
                    last.set(event.getX(0), event.getY(0));
                }
                imageView.setImageMatrix(matrix);
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private static float spread(BaseMotionWrapper event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
