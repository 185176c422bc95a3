package com.selrirex.mountainsdualframes.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selrirex.mountainsdualframes.collage.utils.FrameSaver;

/**
 * An ImageView whose picture pans and pinch-zooms up to setMaxZoom. While disabled it takes no
 * touch, so the views under it get them. Laid out as centerCrop, a bitmap set into it starts
 * covering the view, centred, whatever scale type the view has since been given.
 */
public class TouchImageView extends ImageView {

    private final ImageTouchListener touchListener = new ImageTouchListener();
    private final ScaleType laidOut;

    public TouchImageView(Context context) {
        super(context);
        laidOut = getScaleType();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        laidOut = getScaleType();
    }

    public void setMaxZoom(float maxZoom) {
        touchListener.setMaxZoom(maxZoom);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        cover();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cover();
    }

    private void cover() {
        if (laidOut != ScaleType.CENTER_CROP || getDrawable() == null || getWidth() == 0) {
            return;
        }
        setImageMatrix(FrameSaver.createImageMatrix(getWidth(), getHeight(), getDrawable().getIntrinsicWidth(),
                getDrawable().getIntrinsicHeight()));
        touchListener.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && touchListener.onTouch(this, event);
    }
}
