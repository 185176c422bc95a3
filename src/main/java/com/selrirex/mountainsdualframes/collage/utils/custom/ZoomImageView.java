/*
 * Draws one bitmap through imageMatrix, lets the user pan it with a MultiTouchHandler, and
 * forwards double taps and long presses to an OnImageClickListener. setImage stores the view size
 * and scale, builds both matrices with FrameSaver.createImageMatrix and creates the touch handler.
 * Until setImage runs, touchHandler is null and touches reach only the gesture detector.
 * setImagePath reuses the size and scale kept by the last setImage call.
 */
package com.selrirex.mountainsdualframes.collage.utils.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrirex.mountainsdualframes.collage.utils.FrameSaver;
import norvania.photoeditor.store.BitmapLoader;
import norvania.photoeditor.view.MultiTouchHandler;

public class ZoomImageView extends AppCompatImageView {
    private Bitmap image;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private float scale = 1.0f;
    /**
     * imageMatrix maps the bitmap into the view at its own size, while scaleMatrix is built for
     * the view size multiplied by scale. Both are updated in place with set and are never
     * reassigned, so callers holding them see later changes.
     */
    private Matrix imageMatrix;
    private Matrix scaleMatrix;
    private OnImageClickListener imageClickListener;
    private final GestureDetector gestureDetector;
    private MultiTouchHandler touchHandler;

    public static interface OnImageClickListener {
        public void onImageDoubleTap(ZoomImageView view);
        public void onImageLongPress(ZoomImageView view);
    }

    /**
     * Acts only on a live bitmap. Because onDraw skips null or recycled images, the view draws
     * nothing after this until a new image is set.
     */
    public void recycleImage() {
        if (image != null && !image.isRecycled()) {
            image.recycle();
            image = null;
            System.gc();
            invalidate();
        }
    }

    /**
     * Rebuilds both matrices and creates a fresh touch handler for the new image, so earlier pan
     * state is dropped. The pan limit depends on which axis of the bitmap overflows the view.
     */
    public void setImage(Bitmap image, int viewWidth, int viewHeight, float scale) {
        this.image = image;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.scale = scale;
        if (this.image != null) {
            imageMatrix.set(FrameSaver.createImageMatrix(viewWidth, viewHeight, this.image.getWidth(),
                    this.image.getHeight()));
            scaleMatrix.set(FrameSaver.createImageMatrix(viewWidth * scale, viewHeight * scale,
                    this.image.getWidth(), this.image.getHeight()));
        }
        touchHandler = new MultiTouchHandler();
        touchHandler.setMatrices(imageMatrix, scaleMatrix);
        touchHandler.setScale(scale);
        touchHandler.setEnableRotation(false);
        touchHandler.setEnableFlip(false);
        if (this.image == null) {
            invalidate();
            return;
        }
        // These are the view-to-bitmap size ratios per axis. For example, a 400x400 view with a
        // 200x400 bitmap gives wFactor 2 and hFactor 1, so the first branch disables horizontal
        // panning, originHeight is 800 and the offset limit is (800 - 400) / 2 = 200. Equal
        // factors take the second branch with a limit of 0.
        float wFactor = viewWidth / (float)this.image.getWidth();
        float hFactor = viewHeight / (float)this.image.getHeight();

        if (wFactor > hFactor) {
            touchHandler.setEnableTranslateX(false);
            float originHeight = wFactor*this.image.getHeight();
            float originTranslateY = (originHeight - viewHeight)/2.0f;
            touchHandler.setMaxPositionOffset(originTranslateY);
        }
        else {
            touchHandler.setEnableTranslateY(false);
            float originWidth = hFactor * this.image.getWidth();
            float originTranslateX = (originWidth - viewWidth)/2.0f;
            touchHandler.setMaxPositionOffset(originTranslateX);

        }

        invalidate();
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    public Matrix getScaleMatrix() {
        return scaleMatrix;
    }

    /**
     * The MATRIX scale type lets the drawn image follow a matrix. Bitmap filtering and
     * antialiasing smooth the image when the matrices scale it.
     */
    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        imageMatrix = new Matrix();
        scaleMatrix = new Matrix();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (imageClickListener != null)
                    imageClickListener.onImageDoubleTap(ZoomImageView.this);
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                if (imageClickListener != null)
                    imageClickListener.onImageLongPress(ZoomImageView.this);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, imageMatrix, paint);
        }
    }

    /**
     * Every event goes to the gesture detector first, then to the touch handler when a live image
     * is present, and the handler's matrices are copied back. Returning true for every event keeps
     * Android delivering the rest of each gesture to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (touchHandler != null && image != null && !image.isRecycled()) {
            touchHandler.touch(event);
            imageMatrix.set(touchHandler.getMatrix());
            scaleMatrix.set(touchHandler.getScaleMatrix());
            invalidate();
        }

        return true;
    }

    /**
     * Frees the current bitmap before loading the new one. If loading returns null, the view stays
     * empty.
     */
    public void setImagePath(String path) {
        recycleImage();
        Bitmap bitmap = BitmapLoader.loadBitmap(path);
        if (bitmap != null)
            setImage(bitmap, viewWidth, viewHeight, scale);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }
}
