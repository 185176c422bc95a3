/*
 * Draws one slot of a collage frame: either a centre-cropped photo, panned and zoomed through a
 * touch handler, or a placeholder bitmap while it waits for a photo. Touches that reach the view
 * are moved into the parent's coordinates and handed to the frame listener. handleTouch takes
 * frame coordinates back to local ones, turns a short tap in get-image mode into an add-image
 * request and feeds the touch handler. fit recomputes the crop and makes a new handler whenever
 * the photo or the size changes.
 */
package com.selrirex.mountainsdualframes.collage.utils.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selrirex.mountainsdualframes.collage.frame.FrameEntity;
import com.selrirex.mountainsdualframes.collage.frame.FrameTouchListener;
import com.selrirex.mountainsdualframes.collage.utils.BitmapLoader;
import com.selrirex.mountainsdualframes.collage.utils.FrameSaver;

import norvania.photoeditor.view.MultiTouchHandler;

/**
 * One photo slot of a collage frame. It sits on its bound, shows its photo centre-cropped, and
 * pans and zooms it under the finger. An empty slot shows the add picture, and a tap on it asks
 * for a photo.
 */
public class FrameImageView extends View {

    public interface EditListener {
        void onAddImageRequested(View v);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps the photo into the view; fit seeds it with the centre crop, and handleTouch copies the
     * handler's matrix back after each event.
     */
    private final Matrix imageMatrix = new Matrix();
    private MultiTouchHandler touchHandler;
    private EditListener editListener;
    private FrameTouchListener frameTouchListener;
    private Bitmap image;
    private Bitmap startImage;
    private Uri imageUri;
    private boolean newImage;
    /**
     * True until a photo is set; only while it is true does a tap ask for a photo and
     * setStartedImage take effect.
     */
    private boolean getImageMode = true;
    private float downX, downY;

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGetImageListener(EditListener listener) {
        editListener = listener;
    }

    /** Touches that reach the slot itself go to the frame, in the frame's coordinates. */
    public void setFrameTouchListener(FrameTouchListener listener) {
        frameTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frameTouchListener == null) {
            // Returning false leaves the gesture unconsumed, so this view gets no further events
            // of it.
            return false;
        }
        MotionEvent inFrame = MotionEvent.obtain(event);
        // The copy is shifted by the view's position into the parent frame's coordinates, and the
        // original event is left untouched.
        inFrame.offsetLocation(getX(), getY());
        frameTouchListener.onTouch(inFrame);
        inFrame.recycle();
        return true;
    }

    public void setGetImageMode(boolean getImageMode) {
        this.getImageMode = getImageMode;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public FrameEntity getFrameEntity() {
        return new FrameEntity(imageUri, newImage);
    }

    /** Moves and sizes the view to the slot's rectangle in its frame. */
    public void setImageBound(RectF bound) {
        // Needs layout params already set, as they are once the view has a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(bound.width());
        params.height = Math.round(bound.height());
        setLayoutParams(params);
        setX(bound.left);
        setY(bound.top);
        // The new size is not laid out yet, so the crop uses the bound's rounded size rather than
        // getWidth and getHeight.
        fit(Math.round(bound.width()), Math.round(bound.height()));
    }

    public void setImage(Uri uri, boolean newImage) {
        Bitmap bitmap = BitmapLoader.load(getContext(), uri, 1024);
        if (bitmap == null) {
            // If the picture can't be read, the slot keeps its current photo and state.
            return;
        }
        release();
        imageUri = uri;
        this.newImage = newImage;
        image = bitmap;
        getImageMode = false;
        // Before the first layout the size is 0 and fit does nothing, so a later setImageBound
        // does the fitting.
        fit(getWidth(), getHeight());
    }

    /** While the slot waits for a photo, it is emptied and shows the drawable in its middle. */
    public void setStartedImage(int resId) {
        if (!getImageMode) {
            return;
        }
        release();
        imageUri = null;
        // With no handler, touches move nothing until a photo is fitted.
        touchHandler = null;
        startImage = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    private void fit(int width, int height) {
        if (image == null || imageUri == null || width == 0 || height == 0) {
            return;
        }
        // For a 400 by 300 view and an 800 by 800 photo, the factor is max(0.5, 0.375) = 0.5,
        // giving 400 by 400 shifted up by 50.
        imageMatrix.set(FrameSaver.createImageMatrix(width, height, image.getWidth(), image.getHeight()));
        // A new handler each time resets any pan and zoom to the plain crop.
        touchHandler = new MultiTouchHandler();
        touchHandler.setMatrices(imageMatrix, imageMatrix);
        invalidate();
    }

    public void handleTouch(MotionEvent event) {
        MotionEvent local = MotionEvent.obtain(event);
        local.offsetLocation(-getX(), -getY());
        if (local.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = local.getX();
            downY = local.getY();
        } else if (local.getActionMasked() == MotionEvent.ACTION_UP && getImageMode
                && Math.hypot(local.getX() - downX, local.getY() - downY) < 20 && editListener != null) {
            editListener.onAddImageRequested(this);
        }
        if (touchHandler != null) {
            touchHandler.touch(local);
            imageMatrix.set(touchHandler.getMatrix());
            invalidate();
        }
        local.recycle();
    }

    public void release() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The placeholder shows only while no photo Uri is set, centred at its own size.
        if (imageUri == null && startImage != null) {
            canvas.drawBitmap(startImage, (getWidth() - startImage.getWidth()) / 2f, (getHeight() - startImage.getHeight()) / 2f, paint);
        } else if (image != null && !image.isRecycled()) {
            canvas.save();
            // Clipping keeps a zoomed or shifted photo inside the slot.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(image, imageMatrix, paint);
            canvas.restore();
        }
    }
}
