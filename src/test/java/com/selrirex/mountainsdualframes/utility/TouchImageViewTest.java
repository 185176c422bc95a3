/*
 * Tests TouchImageView by laying it out, drawing it into a bitmap and feeding it built touch
 * events. A small photo is first scaled to cover the whole view. A two-finger pinch then
 * multiplies that scale by the change in finger spread, clamped at the maximum zoom times the
 * starting scale. While disabled, the view refuses touches.
 */
package com.selrirex.mountainsdualframes.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchImageViewTest {

    /**
     * Builds a touch event from x,y pairs, one pointer per pair, with pointer ids 0, 1, and so on,
     * and both times set to now.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the horizontal scale from the view's image matrix.
     */
    private static float scaleOf(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void aSmallPhotoCoversTheViewAndAPinchZoomsUpToTheMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchImageView view = new TouchImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.scaleType, "centerCrop").build());
        view.layout(0, 0, 100, 100);
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        view.setImageBitmap(photo);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.layout(0, 0, 100, 100);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.WHITE);
        view.draw(new Canvas(screen));
        // Red at all four corners and the centre means the photo covers the whole view.
        for (int[] at : new int[][]{{0, 0}, {99, 0}, {0, 99}, {99, 99}, {50, 50}}) {
            assertEquals(Color.RED, screen.getPixel(at[0], at[1]));
        }
        // A 40x20 photo covering 100x100 needs max(100/40, 100/20) = 5.
        assertEquals(5f, scaleOf(view), 0.01f);
        // The maximum is relative to the starting scale, so the zoom can reach 5 × 3 = 15.
        view.setMaxZoom(3f);

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 50));
        // The second finger goes down at index 1, encoded into the action bits; the two fingers
        // start 20 pixels apart.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 50, 60, 50));
        // The spread grows from 20 to 40, doubling the scale from 5 to 10.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 50, 70, 50));
        assertEquals(10f, scaleOf(view), 0.01f);
        // A spread of 100 would give 25, but the scale stops at the 15 maximum.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 50, 100, 50));
        assertEquals(15f, scaleOf(view), 0.01f);

        view.setEnabled(false);
        // A disabled view returns false and does not consume the touch.
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 50)));
        view.setEnabled(true);
        assertTrue(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 50)));
    }
}
