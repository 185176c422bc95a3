/*
 * Base for pieces drawn over the collage. Each keeps one Matrix that subclasses draw with and that
 * callers change in place through getMatrix. contains hit-tests by mapping the touch point back
 * through the inverse matrix into the entity's own box, from 0 to width and 0 to height.
 */
package com.selrirex.mountainsdualframes.collage.multitouch.controller;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** Something drawn over the collage through its own matrix, which drags and pinches change. */
public abstract class MultiTouchEntity {
    protected final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert returns false and leaves inverse as the
        // identity it was created as.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
