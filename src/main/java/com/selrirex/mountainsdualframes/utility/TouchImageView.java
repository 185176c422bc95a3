package com.selrirex.mountainsdualframes.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture pans and pinch-zooms up to setMaxZoom. While disabled it takes no
 * touch, so the views under it get them.
 */
public class TouchImageView extends ImageView {

    private final ImageTouchListener touchListener = new ImageTouchListener();

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxZoom(float maxZoom) {
        touchListener.setMaxZoom(maxZoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && touchListener.onTouch(this, event);
    }
}
