package com.selrirex.mountainsdualframes.collage.frame;

import android.view.MotionEvent;

/** Touches on the frame that no sticker or text took. */
public interface FrameTouchListener {
    void onTouch(MotionEvent event);

    void onDoubleTap(MotionEvent event);
}
